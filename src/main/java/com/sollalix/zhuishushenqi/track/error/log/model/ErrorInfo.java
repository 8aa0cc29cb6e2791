package com.sollalix.zhuishushenqi.track.error.log.model;

/** An error report made where the caller gave no ErrorExtra. */
public class ErrorInfo extends ErrorExtra {
}
