/*
 * Wraps the polling service's foreground check in a Runnable, so the service's Handler can post it
 * and repost it once per second.
 */
package com.dalneno.smartcontrolos11.myservice;

class CheckSonyTask implements Runnable {

    final ServiceCheckSony owner;

    CheckSonyTask(ServiceCheckSony serviceCheckSony)
    {
        owner = serviceCheckSony;
    }
    @Override
    public void run() {
        this.owner.checkForegroundApp();
    }
}
