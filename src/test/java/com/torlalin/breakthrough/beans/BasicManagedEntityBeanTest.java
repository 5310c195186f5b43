/*
 * Checks that a BasicManagedEntityBean holding an HttpClient BasicManagedEntity goes through Java
 * serialization without throwing.
 */
package com.torlalin.breakthrough.beans;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.conn.BasicManagedEntity;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.junit.Test;

public class BasicManagedEntityBeanTest {

    @Test
    public void beanHoldingAnEntitySerializes() throws Exception {
        BasicManagedEntityBean bean = new BasicManagedEntityBean();
        // The entity wraps a string body and a connection handed out by a new connection manager
        // for shop.example; getConnection returns it unopened.
        bean.setBasicManagedEntity(new BasicManagedEntity(new StringEntity("body"),
                new BasicClientConnectionManager().requestConnection(new HttpRoute(new HttpHost("shop.example")), null)
                        .getConnection(0, TimeUnit.MILLISECONDS), false));
        // The bytes go to memory and are discarded; the test passes if writeObject throws nothing.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
    }
}
