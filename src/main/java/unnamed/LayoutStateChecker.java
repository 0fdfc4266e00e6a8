/*
 * Checks the children laid out by a LinearLayoutManager to tell whether they cover the layout end
 * to end with no gaps or overlaps, and whether any child has a layout transition still running.
 * isTiled measures each child's margin-inclusive span along the orientation, sorts the spans by
 * start and checks that neighbours meet exactly. isViewAnimating searches view trees recursively,
 * and needsScrollFix combines the two checks.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public final class LayoutStateChecker {

  /**
   * Zero margins, used for children whose layout params carry no margins, so their spans are their
   * bare bounds.
   */
  public static final ViewGroup.MarginLayoutParams EMPTY_MARGINS = new ViewGroup.MarginLayoutParams(
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  public LinearLayoutManager layoutManager;

  static {
    EMPTY_MARGINS.setMargins(0, 0, 0, 0);
  }

  public LayoutStateChecker(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  public final boolean isTiled() {
    final int count = layoutManager.getChildCount();
    // An empty layout counts as tiled.
    if (count == 0) {
      return true;
    }
    final boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;

    final int[][] edges = new int[count][2];
    for (int i = 0; i < count; i++) {
      final View child = layoutManager.getChildAt(i);
      if (child != null) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : EMPTY_MARGINS;

        // Spans include margins: a child with top 10 and topMargin 4 starts at 6.
        edges[i][0] = horizontal ? child.getLeft() - mlp.leftMargin : child.getTop() - mlp.topMargin;
        edges[i][1] = horizontal ? child.getRight() + mlp.rightMargin : child.getBottom() + mlp.bottomMargin;
      } else {
        throw new IllegalStateException("null view contained in the view hierarchy");
      }
    }
    // Sorted by start because child index order need not match on-screen order.
    Arrays.sort(edges, new Comparator<int[]>() {
      @Override
      public int compare(int[] lhs, int[] rhs) {
        return lhs[0] - rhs[0];
      }
    });
    for (int i = 1; i < count; i++) {
      // Each span must end exactly where the next begins: [0,100] then [100,220] passes, while
      // [0,100] then [105,220] fails.
      if (edges[i - 1][1] != edges[i][0]) {
        return false;
      }
    }

    // The width is the first child's span, not the layout's: spans [-20,80] and [80,200] give 100,
    // and -20 <= 0 with 200 >= 100 returns true.
    final int width = edges[0][1] - edges[0][0];
    return edges[0][0] <= 0 && edges[count - 1][1] >= width;
  }

  /**
   * A non-ViewGroup is never animating; a group is animating if its own transition is changing
   * layout or any descendant's is.
   */
  public static boolean isViewAnimating(View view) {
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
      if (layoutTransition != null && layoutTransition.isChangingLayout()) {
        return true;
      }
      final int childCount = viewGroup.getChildCount();
      for (int index = 0; index < childCount; index++) {
        if (isViewAnimating(viewGroup.getChildAt(index))) {
          return true;
        }
      }
    }
    return false;
  }

  public final boolean hasAnimatingChild() {
    final int childCount = layoutManager.getChildCount();
    for (int i = 0; i < childCount; i++) {
      if (isViewAnimating(layoutManager.getChildAt(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when a child layout transition is still running and the children
   * do not yet tile the layout without gaps.
   */
  public boolean needsScrollFix() {
    // More than one tiled child means no fix is needed. One child, no children or a gap falls
    // through to the animation check, which is false when there are no children.
    if (isTiled() && layoutManager.getChildCount() > 1) {
      return false;
    }
    return hasAnimatingChild();
  }
}
