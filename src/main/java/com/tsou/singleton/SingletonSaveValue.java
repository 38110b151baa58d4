package com.tsou.singleton;

import norvilia.android.tsou.bean.CompanyImageBean;

/**
 * Values handed between screens; mCompanyInfo is the company picked on the map.
 */
public class SingletonSaveValue {
	private static final SingletonSaveValue INSTANCE = new SingletonSaveValue();

	public CompanyImageBean mCompanyInfo;

	public static SingletonSaveValue getSingletonSaveValue() {
		return INSTANCE;
	}
}
