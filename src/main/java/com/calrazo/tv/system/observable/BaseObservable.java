/*
 * Holds one setting value and an observer list; subclasses define how a single observer receives
 * the value.
 */
package com.calrazo.tv.system.observable;

import java.util.ArrayList;
import java.util.List;

import com.calrazo.tv.model.SettingBase;

public abstract class BaseObservable<T extends SettingBase, O>
{

    protected T value;
    protected List<O> observers = new ArrayList<O>();

    protected abstract void notifyObserver(O obj, T value);
}
