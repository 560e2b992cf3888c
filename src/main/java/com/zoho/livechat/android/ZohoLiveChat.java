package com.zoho.livechat.android;

import android.app.Application;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import appstate.ApplicationManager;

/**
 * The SDK's entry to its process-wide managers.
 */
public final class ZohoLiveChat {
   private static ApplicationManager applicationManager;

   private ZohoLiveChat() {
   }

   /**
    * The manager that follows the app's activities, created on first use once the application is
    * known; null before.
    */
   public static synchronized ApplicationManager getApplicationManager() {
      Application application = MobilistenInitProvider.application;
      if (applicationManager == null && application != null) {
         applicationManager = new ApplicationManager(application);
         application.registerActivityLifecycleCallbacks(applicationManager);
      }
      return applicationManager;
   }
}
