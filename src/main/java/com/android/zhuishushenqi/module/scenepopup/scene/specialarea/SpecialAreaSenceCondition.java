package com.android.zhuishushenqi.module.scenepopup.scene.specialarea;

/** The special-area scene's conditions: the days a book it added stays on the shelf unread. */
public class SpecialAreaSenceCondition {
    public static int days;
}
