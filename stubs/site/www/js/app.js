document.addEventListener("deviceready", function () { document.body.className = "ready"; });
