/*
 * Base for settings types that must say whether two instances hold equal values.
 */
package com.calrazo.tv.model;

public abstract class SettingBase {

    /**
     * 判断两个实例的值是否相等
     */
    public abstract boolean realEquals(Object o);
}
