/*
 * Shows a modal message overlay as a plain Fragment added over android.R.id.content under one
 * fixed tag, so Factory can find, replace or remove it by that tag. Factory.newInstance packs
 * string resource IDs, a request code and an animation flag into the arguments. onCreateView
 * inflates and checks the layout, and onViewCreated reads the arguments back, fills the texts and
 * reports button clicks to the host activity through Listener. Back presses are swallowed while
 * the view exists, and the binding is valid only between onCreateView and onDestroyView.
 */
package dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings

import com.sylelix.pullnsave.databinding.FragmentCustomDialogBinding
import com.sylelix.pullnsave.R

class CustomDialogFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads in onViewCreated rely on
     * that window.
     */
    private var binding: FragmentCustomDialogBinding? = null
    /**
     * Stays -1 until onViewCreated copies it from the arguments, then is passed as the resultCode
     * of Listener.onResult.
     */
    @JvmField internal var requestCode: Int = -1

    /**
     * The host activity must implement this, because the click handlers cast requireActivity() to
     * it and any other activity throws ClassCastException on the first click.
     */
    interface Listener {
        fun onCancel(dialog: CustomDialogFragment)
        fun onResult(dialog: CustomDialogFragment, resultCode: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_custom_dialog, container, false)

        // Bind all required child views, remembering the first one that is missing
        var missingId = R.id.cta_primary
        // missingId is advanced before each lookup, so with cta_primary present but cta_secondary
        // absent the exception names cta_secondary.
        val ctaPrimary = ViewBindings.findChildViewById<Button>(view, R.id.cta_primary)
        if (ctaPrimary != null) {
            missingId = R.id.cta_secondary
            val ctaSecondary = ViewBindings.findChildViewById<Button>(view, R.id.cta_secondary)
            if (ctaSecondary != null) {
                missingId = R.id.layout_dialog
                val layoutDialog = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_dialog)
                if (layoutDialog != null) {
                    // The root itself must be a ConstraintLayout, or this cast throws
                    // ClassCastException instead of the missing-view error.
                    val root = view as ConstraintLayout
                    val textMessage = ViewBindings.findChildViewById<TextView>(view, R.id.text_message)
                    if (textMessage != null) {
                        val textTitle = ViewBindings.findChildViewById<TextView>(view, R.id.text_title)
                        if (textTitle != null) {
                            val viewBackground = ViewBindings.findChildViewById<View>(view, R.id.view_background)
                            if (viewBackground != null) {
                                binding = FragmentCustomDialogBinding.bind(root)
                                return root
                            }
                            missingId = R.id.view_background
                        } else {
                            missingId = R.id.text_title
                        }
                    } else {
                        missingId = R.id.text_message
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID into a readable
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding releases the view tree and makes the delayed runnable from
        // onViewCreated skip its work.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireActivity and requireArguments throw if the fragment is detached or has no
        // arguments, so instances come from Factory.newInstance.
        val context: Context = requireActivity()
        val args = requireArguments()

        requestCode = args.getInt(ARGS_REQUEST_CODE)

        // A missing integer key reads as 0, which getString rejects with
        // Resources.NotFoundException.
        val title = context.getString(args.getInt(ARGS_TITLE))
        val message = context.getString(args.getInt(ARGS_MESSAGE))
        val primaryCta = context.getString(args.getInt(ARGS_PRIMARY_CTA))
        // A stored DEFAULT_VALUE (-1) becomes null here, which hides the secondary button below.
        val secondaryCta = args.getInt(ARGS_SECONDARY_CTA)
            .takeIf { value -> value != DEFAULT_VALUE }
            ?.let { context.getString(it) }

        binding!!.textTitle.text = title
        binding!!.textMessage.text = message

        binding!!.ctaPrimary.text = primaryCta
        // Reports the stored request code as the result, so the host tells dialogs apart by the
        // code it passed to show.
        binding!!.ctaPrimary.setOnClickListener {
            (requireActivity() as Listener).onResult(this@CustomDialogFragment, requestCode)
        }

        // Shown only for a non-null, non-empty label; this button reports a cancel rather than a
        // result.
        if (secondaryCta?.isNotEmpty() == true) {
            binding!!.ctaSecondary.text = secondaryCta
            binding!!.ctaSecondary.visibility = View.VISIBLE
            binding!!.ctaSecondary.setOnClickListener {
                (requireActivity() as Listener).onCancel(this@CustomDialogFragment)
            }
        } else {
            binding!!.ctaSecondary.visibility = View.GONE
        }

        // Bound to viewLifecycleOwner, so the no-op callback is removed with the view; while it is
        // enabled, the dispatcher consumes back presses instead of finishing the activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = BackPressCallback)

        val animateIn = args.getBoolean(ARGS_ANIMATE_IN, false)
        // Animates only on first creation; after recreation from saved state the dialog appears
        // directly in its final state.
        if (savedInstanceState == null && animateIn) {
            // Fades the backdrop to 40% opacity over 450 ms.
            binding!!.viewBackground.animate().setDuration(450L).alpha(0.4F)

            val hiddenSet = ConstraintSet()
            hiddenSet.load(context, R.xml.constraint_set_dialog_hidden)
            binding!!.layoutRoot.setConstraintSet(hiddenSet)

            // binding?.let inside the delayed runnable skips the transition if the view was
            // destroyed during the 150 ms wait.
            val shownSet = ConstraintSet()
            shownSet.load(context, R.xml.constraint_set_dialog_shown)

            // Switch to the shown constraints after a short delay
            binding!!.layoutDialog.postDelayed({ binding?.let { TransitionManager.beginDelayedTransition(it.layoutRoot); shownSet.applyTo(it.layoutRoot) } }, 150L)
        } else {
            binding!!.viewBackground.alpha = 0.4F
        }
    }

    private object BackPressCallback : (OnBackPressedCallback) -> Unit {
        override fun invoke(callback: OnBackPressedCallback) {
            // Back presses are consumed without any action
        }
    }

    object Factory {
        /**
         * Always stores DEFAULT_VALUE for the secondary label, so dialogs built here show only the
         * primary button.
         */
        fun newInstance(@StringRes title: Int,
                        @StringRes message: Int,
                        @StringRes primaryCta: Int,
                        requestCode: Int,
                        animateIn: Boolean): CustomDialogFragment {
            val args = Bundle().apply {
                putInt(ARGS_TITLE, title)
                putInt(ARGS_MESSAGE, message)
                putInt(ARGS_PRIMARY_CTA, primaryCta)
                putInt(ARGS_SECONDARY_CTA, DEFAULT_VALUE)
                putInt(ARGS_REQUEST_CODE, requestCode)
                putBoolean(ARGS_ANIMATE_IN, animateIn)
            }

            return CustomDialogFragment().apply { arguments = args }
        }

        /**
         * Does nothing if no fragment carries the tag; commit schedules the removal rather than
         * running it at once.
         */
        fun dismiss(manager: FragmentManager) {
            val fragment = manager.findFragmentByTag(CUSTOM_DIALOG_FRAGMENT)
            if (fragment != null) {
                manager.beginTransaction().apply {
                    remove(fragment)
                    commit()
                }
            }
        }

        /**
         * An existing dialog is swapped for a new one with animateIn false in one transaction, so
         * replacing its content does not replay the entrance; otherwise the new dialog animates
         * in.
         */
        fun show(manager: FragmentManager, @StringRes title: Int, @StringRes message: Int, @StringRes primaryCta: Int, requestCode: Int) {
            val fragment = manager.findFragmentByTag(CUSTOM_DIALOG_FRAGMENT)
            if (fragment != null) {
                manager.beginTransaction().run {
                    remove(fragment)
                    add(android.R.id.content, newInstance(title, message, primaryCta, requestCode, false), CUSTOM_DIALOG_FRAGMENT)
                    commit()
                }
            } else {
                manager.beginTransaction().run {
                    add(android.R.id.content, newInstance(title, message, primaryCta, requestCode, true), CUSTOM_DIALOG_FRAGMENT)
                    commit()
                }
            }
        }
    }

    companion object {
        /** Shows the dialog through [Factory.show]; request code 0 only closes it again. */
        fun show(fragmentManager: FragmentManager, @StringRes title: Int, @StringRes message: Int,
                 @StringRes positiveText: Int, requestCode: Int = 0) =
            Factory.show(fragmentManager, title, message, positiveText, requestCode)

        private const val ARGS_TITLE = "ARGS_TITLE"
        private const val ARGS_MESSAGE = "ARGS_MESSAGE"
        private const val ARGS_PRIMARY_CTA = "ARGS_PRIMARY_CTA"
        private const val ARGS_SECONDARY_CTA = "ARGS_SECONDARY_CTA"
        private const val ARGS_REQUEST_CODE = "ARGS_REQUEST_CODE"
        private const val ARGS_ANIMATE_IN = "ARGS_ANIMATE_IN"
        /**
         * Sentinel stored under ARGS_SECONDARY_CTA meaning no secondary button.
         */
        const val DEFAULT_VALUE: Int = -1
        /**
         * Tag shared by show and dismiss to find the current dialog.
         */
        private const val CUSTOM_DIALOG_FRAGMENT = "CUSTOM_DIALOG_FRAGMENT"
    }
}
