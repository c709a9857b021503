package com.dorrerio.configdb.dbManagerFactory;

import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.crudFactory.MongoCrudRepository;

import pac1.Bean.Config;

/**
 * Hands out the one shared repository, on the MongoDB named by the setting (or system property) configdb.mongo.uri.
 */
public class DBManagerFactory {
	private static final DBManagerFactory instance = new DBManagerFactory();

	private final CrudRepository repository;

	private DBManagerFactory() {
		String uri = System.getProperty("configdb.mongo.uri", Config.getValue("configdb.mongo.uri"));
		repository = new MongoCrudRepository(uri.isEmpty() ? "mongodb://127.0.0.1:27017" : uri);
	}

	public static DBManagerFactory getDBManagerInstance() {
		return instance;
	}

	public CrudRepository getRepository() {
		return repository;
	}
}
