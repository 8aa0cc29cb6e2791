package com.android.base.api;

/** The API service a manager starts from. */
public class BaseApi {
}
