/*
 * Walks the observable's observer list and hands each observer the observable's current value
 * through the notifyObserver hook.
 */
package com.calrazo.tv.system.observable;

class NotifyRunnable implements Runnable
{
    final BaseObservable observable;

    NotifyRunnable(BaseObservable observable)
    {
        this.observable = observable;
    }

    @Override
    public void run()
    {
        for (Object observer : observable.observers)
        {
            observable.notifyObserver(observer, observable.value);
        }
    }
}
