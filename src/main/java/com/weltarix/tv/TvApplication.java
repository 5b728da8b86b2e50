/*
 * An Application subclass that adds nothing to its parent class.
 */
package com.weltarix.tv;

import com.calrazo.tv.system.Application;

public class TvApplication extends Application {

}
