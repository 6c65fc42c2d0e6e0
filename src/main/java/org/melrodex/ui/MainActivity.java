/*
 * Concrete viewer activity that supplies a MainController as its action controller.
 */
package org.melrodex.ui;

import unnamed.MainController;

public class MainActivity extends BaseMainActivity<MainActivity, MainController> {

    @Override
    public MainController createController() {
        return new MainController(this);
    }
}
