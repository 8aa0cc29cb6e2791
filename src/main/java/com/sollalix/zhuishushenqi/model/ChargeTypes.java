package com.sollalix.zhuishushenqi.model;

/**
 * Adds no fields to Root, so only isOk() is readable here.
 */
public class ChargeTypes extends Root {
}
