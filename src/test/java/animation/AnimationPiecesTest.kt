/*
 * Robolectric tests for small animation pieces, run on plain views from the application context:
 * the ARGB evaluator, the children-alpha property, clampedLerp, and MotionHelper's flags and
 * referenced views.
 */
package animation

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.motion.MotionHelper
import com.sylelix.pullnsave.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnimationPiecesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun gammaEvaluatorKeepsEndPointsAndBlendsInLinearSpace() {
        val start = 0x80FF2000.toInt()
        val end = 0xFF00C0FF.toInt()
        // The start colour has alpha 0x80, so the end-point checks cover alpha as well as the
        // colour channels.
        assertEquals(start, GammaArgbEvaluator.INSTANCE.evaluate(0f, start, end))
        assertEquals(end, GammaArgbEvaluator.INSTANCE.evaluate(1f, start, end))
        // linear 0.5 is 186 after the 1/2.2 power; alpha is blended plainly (127.5 rounds to 128)
        assertEquals(0x80BABABA.toInt(), GammaArgbEvaluator.interpolateColor(0.5f, 0, -1))
    }

    @Test
    fun childrenAlphaGoesToCurrentChildrenAndIsReadBackFromTheTag() {
        val group = FrameLayout(context).apply { addView(View(context)); addView(View(context)) }
        assertEquals(1f, ChildrenAlphaProperty.INSTANCE.get(group))
        ChildrenAlphaProperty.INSTANCE.set(group, 0.25f)
        assertEquals(0.25f, group.getChildAt(0).alpha)
        assertEquals(0.25f, group.getChildAt(1).alpha)
        assertEquals(0.25f, group.getTag(R.id.mtrl_internal_children_alpha_tag))
        // A child added after set keeps alpha 1 while get still answers 0.25, so get reads the tag
        // and set reaches only the children present at that time.
        group.addView(View(context))
        assertEquals(1f, group.getChildAt(2).alpha)
        assertEquals(0.25f, ChildrenAlphaProperty.INSTANCE.get(group))
    }

    @Test
    fun clampedLerpClampsOutsideTheRangeAndInterpolatesInside() {
        // Fraction 0.1 lies below 0.2 and gives the start, 0.7 lies above 0.6 and gives the end;
        // 0.4 is (0.4 - 0.2) / (0.6 - 0.2) = 0.5 of the way, so 10 + 0.5 * 10 = 15.
        assertEquals(10f, MotionUtils.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.1f), 0f)
        assertEquals(20f, MotionUtils.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.7f), 0f)
        assertEquals(15f, MotionUtils.clampedLerp(10f, 20f, 0.2f, 0.6f, 0.4f), 1e-5f)
    }

    @Test
    fun motionHelperReadsItsFlagsAndWalksItsReferencedViews() {
        // Each attribute set carries a single flag, so the other one stays false.
        val shown = MotionHelper(context, Robolectric.buildAttributeSet().addAttribute(R.attr.onShow, "true").build())
        assertTrue(shown.useOnShow)
        assertFalse(shown.useOnHide)
        val hidden = MotionHelper(context, Robolectric.buildAttributeSet().addAttribute(R.attr.onHide, "true").build())
        assertFalse(hidden.useOnShow)
        assertTrue(hidden.useOnHide)

        val parent = ConstraintLayout(context)
        val first = TextView(context).apply { id = View.generateViewId() }
        val second = TextView(context).apply { id = View.generateViewId() }
        parent.addView(first)
        parent.addView(second)
        // The ids are given in reverse of the parent's child order, and the helper sits in the
        // same layout before its views are read, so referencedViews must follow the id order.
        shown.referencedIds = intArrayOf(second.id, first.id)
        parent.addView(shown)
        shown.setProgress(0.5f)
        assertEquals(0.5f, shown.progress, 0f)
        assertArrayEquals(arrayOf<View>(second, first), shown.referencedViews)
    }
}
