/*
 * Calls three View matrix methods, each guarded by its own static flag. The first time a call
 * throws NoSuchMethodError, its flag is cleared, and every later call through any instance does
 * nothing and leaves the matrix argument unchanged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

public class ViewTransformHelper extends ViewTransformHelperBase {
    /**
     * Static, so one failure turns the method off for every instance for the rest of the process.
     */
    public static boolean animationMatrixAvailable = true;
    public static boolean transformToGlobalAvailable = true;
    public static boolean transformToLocalAvailable = true;

    @Override
    @SuppressLint("NewApi")
    public void setAnimationMatrix(View view, Matrix matrix) {
        if (animationMatrixAvailable) {
            try {
                view.setAnimationMatrix(matrix);
            } catch (NoSuchMethodError e) {
                animationMatrixAvailable = false;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (transformToGlobalAvailable) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError e) {
                transformToGlobalAvailable = false;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (transformToLocalAvailable) {
            try {
                view.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError e) {
                transformToLocalAvailable = false;
            }
        }
    }
}
