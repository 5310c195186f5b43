package com.torlalin.breakthrough.beans;

import java.io.Serializable;

import org.apache.http.conn.BasicManagedEntity;

/**
 * Serializable holder for a BasicManagedEntity, which itself is not Serializable: the entity is
 * transient and is not carried across serialization.
 */
public class BasicManagedEntityBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private transient BasicManagedEntity basicManagedEntity;

	public BasicManagedEntity getBasicManagedEntity() {
		return basicManagedEntity;
	}

	public void setBasicManagedEntity(BasicManagedEntity basicManagedEntity) {
		this.basicManagedEntity = basicManagedEntity;
	}

}
