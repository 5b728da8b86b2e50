package com.calrazo.tv.system.observable;

/**
 * Sends the observable's current value to each observer, in list order.
 */
class NotifyRunnable implements Runnable
{
    final BaseObservable outer;

    NotifyRunnable(BaseObservable observable)
    {
        outer = observable;
    }

    @Override
    public void run()
    {
        for (Object temp : outer.observers)
        {
            outer.notifyObserver(temp, outer.value);
        }
    }
}
