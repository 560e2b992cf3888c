package com.bumptech.glide.manager;

import android.app.Application;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * The SDK's application holder, under the name its callers use.
 */
public final class a_2 {
   private a_2() {
   }

   /** The Application that MobilistenInitProvider kept, or null before it was created. */
   public static Application s() {
      return MobilistenInitProvider.application;
   }
}
