// Stand-in for the Baidu Frontia SDK's com.baidu.frontia.FrontiaApplication: the application
// base class the push SDK asks for; it adds nothing to android.app.Application here.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
