/*
 * At startup, posts an update check to the SelfUpdateManager singleton's handler, so the check
 * runs on that handler's thread, not the caller's.
 */
package app.sonic;

import com.brarofen.sonic.app.SonicApplication;

public final class SonicStartupTask
    implements Runnable
{

    public SonicStartupTask(SonicApplication sonicapplication)
    {
        application = sonicapplication;
    }

    public final void run()
    {
        SelfUpdateManager selfupdatemanager = SelfUpdateManager.getInstance();
        selfupdatemanager.handler.post(selfupdatemanager.new UpdateCheckTask());
    }

    final SonicApplication application;
}
