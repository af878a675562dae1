/*
 * Stand-in for Crosswalk's web view (org.xwalk.core), which no registry reachable here serves.
 * Written from the Chefs app's own use (WebAppFragment.JavaScriptSharingInterface.share), not from
 * the Crosswalk code.
 *
 * JavascriptInterface: marks methods a page's script may call. A marker only: no script runs here.
 */
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
