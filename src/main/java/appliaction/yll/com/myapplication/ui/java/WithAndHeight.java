/*
 * Scales a design-size width and height to the window and stores the results in one shared
 * Singleton, which every call overwrites.
 */
package appliaction.yll.com.myapplication.ui.java;

import appliaction.yll.com.myapplication.global.MyApplicaton;

public class WithAndHeight {

    private static final String TAG="WithAndHeight";

    static public Singleton scaleSize(float with, float height, float H, float W) {
        // w = windowWidth / W * with. Example: 1080 / 750 * 375 = 540. h uses the same formula
        // with height and H, plus a fixed 80.
        Singleton.getInstance().w = MyApplicaton.windowWidth
                / W * with;
        Singleton.getInstance().h = MyApplicaton.windowHeight
                / H * height+80;
        return Singleton.instance;
    }

    static public class Singleton {
        public float w;
        public float h;
        private static Singleton instance = new Singleton();

        private Singleton() {
        }

        public static Singleton getInstance() {
            return instance;
        }
    }


}
