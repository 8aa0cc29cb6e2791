// Stand-in for the zssq analysis SDK's pay-event extras, which no registry serves: the book data
// as JSON.
package com.zssq.analysis.sensors.model;

import com.google.gson.Gson;
import com.zssq.analysis.sensors.model.base.BookInfoDecorator;

public class SensorsPayExtDataBean {
    public static String getExtData(BookInfoDecorator decorator) {
        return new Gson().toJson(decorator);
    }
}
