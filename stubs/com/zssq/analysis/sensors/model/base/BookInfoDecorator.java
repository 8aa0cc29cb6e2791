// Stand-in for the zssq analysis SDK's book data of a pay event, which no registry serves.
package com.zssq.analysis.sensors.model.base;

public class BookInfoDecorator {
}
