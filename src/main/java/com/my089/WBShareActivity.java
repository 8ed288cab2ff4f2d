/*
 * Empty subclass of WBShareCallBackActivity; all of its behavior is inherited.
 */
package com.my089;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity
{

}
