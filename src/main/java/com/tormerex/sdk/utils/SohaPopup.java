/*
 * Shows two kinds of floating in-game popups over an activity's content view, managed through one
 * shared singleton. The first is a draggable icon window with a message window beside it. The icon
 * snaps to the nearer side edge when released, a quick tap opens or closes the message, and the
 * message is kept aligned with the icon vertically. The second is a prompt to connect the account.
 * It repeats on a timer while the saved login is of type play_now, and it closes itself six
 * seconds after each showing. initAndShowPopupWarning must run before setData, because setData
 * relies on the activity and root view recorded there.
 */
package com.tormerex.sdk.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tormerex.sdk.R;
import com.tormerex.sdk.SohaActivity;
import com.tormerex.sdk.init.model.ResponseInit;
import com.tormerex.sdk.login.model.SohaLoginResult;
import com.tormerex.sdk.wiget.WaringTextView;

public class SohaPopup {

    private static final String TAG = SohaPopup.class.getSimpleName();
    /**
     * Set to the current time each time onClickWarning opens the message.
     */
    long timeClick = 0;
    private View waringView, root, llLeft, llRight;
    private View viewRoot;
    private WaringTextView tvWaring, tvWaring2;
    private View viewMargin, viewMargin2;
    private View imvLayout;
    private ImageView popupImageView;
    /**
     * The pixel size of 40dp, computed once the text view has been laid out.
     */
    private int sizeImv = 0;

    private PopupWindow popupWarning;

    /**
     * Half the height difference between the message text and the icon, so placing the message
     * this far above the icon centres the text on it.
     */
    private int offset = 0;
    /**
     * True when opening the message moved the icon vertically, so that closing the message moves
     * the icon back to preY.
     */
    private boolean isOverPosition = false;
    private int preY = 0;
    private int preX = 0;

    /**
     * Taken from viewRoot's size in initPopup, and from the display metrics after a rotation.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * The icon window's position relative to viewRoot, in pixels.
     */
    private int mCurrentY;
    private int mCurrentX;
    /**
     * The icon's footprint, 5% of the longer screen side, used to keep it inside the edges.
     */
    private int heightImage;
    /**
     * The lowest Y the icon may be dragged to.
     */
    private int delta, widthWaring;

    /**
     * While true, animationPopupY does nothing; dragging sets it and a tap clears it.
     */
    private boolean notAnimationY = true;
    private boolean isShowingMessage = false;

    private static SohaPopup instance;

    private SohaPopup() {

    }

    /**
     * Creates the instance lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized SohaPopup getInstance() {
        if (instance == null) {
            instance = new SohaPopup();
        }
        return instance;
    }

    /**
     * Restores content hidden by hidePopupWarning; it has no effect unless the window is already
     * attached and showing.
     */
    public void showPopupWarning() {
        if (null != popupWarning && popupWarning.isShowing()) {
            popupWarning.getContentView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the content, so the window stays attached and showPopupWarning can bring it back
     * without rebuilding it.
     */
    public void hidePopupWarning() {
        if (null != popupWarning) {
            popupWarning.getContentView().setVisibility(View.GONE);
        }
    }

    private Activity activity;


    /**
     * Sets the starting position to the left edge and twice 40dp down, for example 240px at
     * density 3, then records the activity and root view. Nothing appears until setData is called.
     */
    public void initAndShowPopupWarning(Activity activity) {
        mCurrentX = 0;
        mCurrentY = 2 * activity.getResources().getDimensionPixelSize(R.dimen.soha_40dp);
        showAtLocation(activity);
    }

    /**
     * Records the activity and returns early if either popup is already showing. Otherwise it
     * resolves the content view, falling back to the window's decor view. It creates no windows
     * itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showAtLocation(Activity act) {

        activity = act;
        if (null != popupWarning && popupWarning.isShowing()) return;
        if (null != imvPopup && imvPopup.isShowing()) return;

        viewRoot = act.findViewById(android.R.id.content);
        if (viewRoot == null) {
            Window window = act.getWindow();
            viewRoot = window.getDecorView().findViewById(android.R.id.content);
        }
    }

    /**
     * Builds both popup windows. It needs activity and viewRoot from showAtLocation, and viewRoot
     * must already be laid out, because its size is read here.
     */
    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        waringView = inflater.inflate(R.layout.soha_popup_warning, null);

        llLeft = waringView.findViewById(R.id.ll_left);
        llRight = waringView.findViewById(R.id.ll_right);

        root = waringView.findViewById(R.id.root);
        viewMargin = waringView.findViewById(R.id.viewMargin);
        viewMargin2 = waringView.findViewById(R.id.viewMargin2);

        tvWaring = waringView.findViewById(R.id.tvWarning);
        tvWaring.setMode(1);
        tvWaring2 = waringView.findViewById(R.id.tvWarning2);
        tvWaring2.setMode(2);

        // Sizes are only known after layout. This listener runs on every layout pass, so offset
        // follows text changes. For example, a 160px text with a 120px icon gives offset 20.
        tvWaring.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        widthWaring = tvWaring.getWidth();
                        sizeImv = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
                        offset = (tvWaring.getHeight() - sizeImv) / 2;
                    }
                });

        // Tapping either margin area beside the text closes the open message, as a touch outside
        // does.
        viewMargin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onClickWarning();
            }
        });
        viewMargin2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onClickWarning();
            }
        });

        // Both values read as zero if the root has not been laid out yet, and heightImage and
        // delta are derived from them.
        screenHeight = viewRoot.getHeight();
        screenWidth = viewRoot.getWidth();

        // The longer side is used, for example 1080x1920 gives heightImage 96 and delta 1920 - 96
        // = 1824.
        if (screenHeight > screenWidth) {
            heightImage = 5 * screenHeight / 100;
        } else {
            heightImage = 5 * screenWidth / 100;
        }

        delta = screenHeight - heightImage;


        // Full width, so refreshPositionTv only ever moves it vertically, always at x = 1.
        popupWarning = new PopupWindow(waringView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWarning.setClippingEnabled(true);
        popupWarning.setOutsideTouchable(false);

        // ACTION_OUTSIDE is only delivered while the window is outside-touchable, which
        // onClickWarning turns on while the message is open. A touch outside therefore closes an
        // open message.
        popupWarning.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (root.getVisibility() == View.VISIBLE) {
                        onClickWarning();
                        return true;
                    }
                }

                return false;
            }
        });

        //init popup image
        imvLayout = inflater.inflate(R.layout.imv_waring, null, false);
        popupImageView = imvLayout.findViewById(R.id.imgView);

        // A separate window sized to the icon, so that it can be moved independently of the
        // message window.
        imvPopup = new PopupWindow(imvLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reads the init data saved in preferences and builds the popups if any of them is missing. It
     * sets both message texts and starts loading the icon image. It shows both windows at
     * mCurrentX/mCurrentY and installs the drag handling. When no image URL is present it returns
     * before showing anything.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setData() {
        ResponseInit.Data initData = PrefUtils.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class);
        if (tvWaring == null || tvWaring2 == null || popupWarning == null || popupImageView == null)
            initPopup();

        tvWaring.setText(initData.warning_time_message_ingame);
        tvWaring2.setText(initData.warning_time_message_ingame);

        String imageUrl = initData.image_age_ingame;
        // An empty image URL ends the call here, so neither window is shown and no touch handling
        // is installed.
        if (TextUtils.isEmpty(imageUrl))
            return;

        // Glide loads the image asynchronously, so the windows are shown first and the bitmap
        // fills in when it arrives.
        Glide.with(activity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {
                    popupImageView.setImageBitmap(resource);
                } else {
                    Log.e(TAG, "resource: " + null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        // The delay leaves time for layout, so that the sizes read by refreshPositionTv are set.
        // It also starts with the message part hidden.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                root.setVisibility(View.GONE);
                refreshPositionTv();
            }
        }, 500);
        // Both windows open at the same coordinates; the message window is then moved by
        // refreshPositionTv.
        popupWarning.showAtLocation(viewRoot, Gravity.NO_GRAVITY, mCurrentX, mCurrentY);
        imvPopup.showAtLocation(viewRoot, Gravity.NO_GRAVITY, mCurrentX, mCurrentY);
        popupImageView.setOnTouchListener(new View.OnTouchListener() {
            // Time of the last press, used to tell a tap from a drag.
            long pickTime;
            // The distance between the icon's position and the finger at the press, which keeps
            // the icon from jumping under the finger.
            private float mDx;
            private float mDy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pickTime = System.currentTimeMillis();
                        mDx = mCurrentX - event.getRawX();
                        mDy = mCurrentY - event.getRawY();
                        // If the warning window is gone, for example after clearAllPopup, both
                        // popups are rebuilt at the finger's position. Calling setData installs a
                        // new touch listener in place of this one.
                        if (!popupWarning.isShowing()) {
                            clearPopupWarning();
                            mCurrentX = (int) event.getRawX();
                            mCurrentY = (int) event.getRawY();

                            // Initialize Popup
                            initPopup();
                            // Set data both popup
                            setData();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (null != popupWarning && popupWarning.isShowing()) {
                            int currentX;
                            // The icon snaps to the nearer half. On a 1080-wide screen with
                            // heightImage 96, a release at rawX 400 goes to x = 1, and a release
                            // at 700 goes to 1080 - 96 = 984. The matching side layout of the
                            // message is shown.
                            if (event.getRawX() <= (screenWidth / 2)) {
                                currentX = 1;
                                llLeft.setVisibility(View.VISIBLE);
                                llRight.setVisibility(View.GONE);
                            } else {
                                currentX = screenWidth - heightImage;
                                llRight.setVisibility(View.VISIBLE);
                                llLeft.setVisibility(View.GONE);
                            }

                            animationPopupX(mCurrentX, currentX);

                            // A press shorter than 120ms counts as a tap. For example, a press at
                            // 1000 and a release at 1090 gives 90, which is below 120, so the
                            // message toggles. The snap animation still runs.
                            if (System.currentTimeMillis() - pickTime < 120) {
                                onClickWarning();
                            }
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag blocks the vertical animation until the next tap re-enables it.
                        notAnimationY = true;

                        mCurrentX = (int) (event.getRawX() + mDx);
                        mCurrentY = (int) (event.getRawY() + mDy);

                        // Y is clamped to the range 1 to delta; with delta 1824, a drag to 1900
                        // stops at 1824 and a drag to -30 stops at 1.
                        if (mCurrentY > delta) {
                            mCurrentY = delta;
                        }

                        if (mCurrentY < 1) {
                            mCurrentY = 1;
                        }

                        // -1 keeps the current size, and true forces the update even when nothing
                        // appears to change.
                        imvPopup.update(mCurrentX, mCurrentY, -1, -1, true);

                        // A drag that starts more than 100ms after the press closes an open
                        // message.
                        if (isShowingMessage && (System.currentTimeMillis() - pickTime > 100)) {
                            isShowingMessage = false;
                            root.setVisibility(View.GONE);
                        }
                        break;

                }
                // Consuming every event keeps the move and release events coming to this view.
                return true;
            }
        });
    }

    // animate the icon horizontally to the screen edge after action_up
    public void animationPopupX(final int currentPoint, int newPoint) {
        // Animates the icon's X over 200ms. Each frame writes mCurrentX, so a later drag starts
        // from where the animation left the icon. Y stays at mCurrentY, and the message is
        // realigned when the animation ends.
        ValueAnimator v = ValueAnimator.ofInt(currentPoint, newPoint);
        Interpolator interpolator = new FastOutSlowInInterpolator();
        v.setInterpolator(interpolator);
        v.setDuration(200);
        v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int valueCurrent = (Integer) animation.getAnimatedValue();
                mCurrentX = valueCurrent;
                imvPopup.update(valueCurrent, mCurrentY, -1, -1, true);
            }
        });
        v.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                refreshPositionTv();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        v.start();
    }

    /**
     * Waits 200ms, then reads the icon's screen position relative to the root and picks a Y for
     * the message window. For example, with offset 20, icon 120, screen 1920 and text 160: an icon
     * at 500 puts the message at 480; an icon at 10 puts it at 1; an icon at 1790 puts it at 1760,
     * since 1920 - 1910 = 10 < 20.
     */
    private void refreshPositionTv() {
        if (null == imvPopup || null == popupWarning) return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int[] rootLocation = new int[2];
                viewRoot.getLocationOnScreen(rootLocation);
                int[] imvLocation = new int[2];
                imvPopup.getContentView().getLocationOnScreen(imvLocation);
                // make the icon position relative to the root view
                imvLocation[1] = imvLocation[1] - rootLocation[1];
                // An icon at exactly 1 sits at the top clamp, so the message takes the same Y.
                if (imvLocation[1] == 1) {
                    popupWarning.update(1, imvLocation[1], -1, -1, true);
                } else if (imvLocation[1] == screenHeight - sizeImv) {
                    popupWarning.update(1, screenHeight - tvWaring.getHeight(), -1, -1, true);
                } else if (imvLocation[1] <= offset) {
                    popupWarning.update(1, 1, -1, -1, true);
                } else if (screenHeight - (imvLocation[1] + sizeImv) < offset) {
                    popupWarning.update(1, screenHeight - tvWaring.getHeight(), -1, -1, true);
                } else {
                    popupWarning.update(1, imvLocation[1] - offset, -1, -1, true);
                }
            }
        }, 200);

    }

    /**
     * Moves only the icon window vertically, without changing mCurrentY. It does nothing for a
     * negative target, or while notAnimationY is set, which lasts from any drag until the next
     * tap.
     */
    public void animationPopupY(final int currentPoint, int newPoint) {

        if (newPoint < 0) {
            return;
        }

        if (notAnimationY) {
            return;
        }

        ValueAnimator v = ValueAnimator.ofInt(currentPoint, newPoint);
        Interpolator interpolator = new FastOutSlowInInterpolator();
        v.setInterpolator(interpolator);
        v.setDuration(200);
        v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int valueCurrent = (Integer) animation.getAnimatedValue();
                imvPopup.update(mCurrentX, valueCurrent, -1, -1, true);
            }
        });
        v.start();
    }

    /**
     * Uses the display metrics because the root view may not have relaid out yet. For example, a
     * 1920x1080 screen with heightImage 96 gives delta 984, and an icon at x 984 is above (1920 -
     * 96) / 2 = 912, so it moves to the right edge at 1824. Y is only reset when the icon would
     * reach beyond the new height.
     */
    public void updatePopupRotateScreen(Activity activity) {

        if (null != popupWarning && popupWarning.isShowing()) {
            if (null != imvPopup) {

                screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                delta = screenHeight - heightImage;

                if (mCurrentY + heightImage > screenHeight) {
                    mCurrentY = delta;
                }

                if (mCurrentX <= (screenWidth - heightImage) / 2) {
                    mCurrentX = 1;
                } else {
                    mCurrentX = screenWidth - heightImage;
                }

                popupWarning.update(1, mCurrentY, -1, -1, true);
                imvPopup.update(mCurrentX, mCurrentY, -1, -1, true);
            }
        }

    }

    /**
     * Dismisses both windows and nulls them, so the next press or setData rebuilds them. The
     * inflated views and the stored positions are kept.
     */
    private void clearPopupWarning() {
        if (null != popupWarning) {
            if (popupWarning.isShowing()) {
                popupWarning.dismiss();
            }
            popupWarning = null;
        }
        if (null != imvPopup) {
            if (imvPopup.isShowing()) {
                imvPopup.dismiss();
            }
            imvPopup = null;
        }
    }

    private PopupWindow imvPopup;

    public void clearAllPopup() {
        clearPopupWarning();
        clearPopupConnectAccount();
    }

    /**
     * Toggles the message. On opening, it makes touches outside close it and shows the text. If
     * the icon is close enough to the top or bottom that the text would not fit, it animates the
     * icon away from the edge and remembers the old Y in preY. On closing, it hides the text and
     * moves the icon back to preY if it was moved.
     */
    private void onClickWarning() {
        notAnimationY = false;
        if (!isShowingMessage) {
            isShowingMessage = true;
            popupWarning.setOutsideTouchable(true);
            timeClick = System.currentTimeMillis();

            root.setVisibility(View.VISIBLE);
            tvWaring.setVisibility(View.VISIBLE);
            tvWaring2.setVisibility(View.VISIBLE);
            int[] rootLocation = new int[2];
            viewRoot.getLocationOnScreen(rootLocation);

            int[] imvLocation = new int[2];
            imvPopup.getContentView().getLocationOnScreen(imvLocation);

            // make the icon position relative to the root view
            imvLocation[1] = imvLocation[1] - rootLocation[1];

            if (imvLocation[1] == 1) {

                isOverPosition = true;
                preY = imvLocation[1];
                preX = imvLocation[0];

                // At the top clamp, the icon moves down to offset, for example from 1 to 20.
                animationPopupY(imvLocation[1], offset);
            } else if (imvLocation[1] == screenHeight - sizeImv) {

                isOverPosition = true;
                preY = imvLocation[1];
                preX = imvLocation[0];

                animationPopupY(imvLocation[1], screenHeight - (tvWaring.getHeight() - sizeImv / 2));
            } else if (imvLocation[1] <= offset) {

                preY = imvLocation[1];
                isOverPosition = true;

                // The target is half the text height minus offset, for example 80 - 20 = 60.
                animationPopupY(imvLocation[1], tvWaring.getHeight() / 2 - offset);
            } else if (screenHeight - (imvLocation[1] + sizeImv) < offset) {

                isOverPosition = true;
                preY = imvLocation[1];
                preX = imvLocation[0];
                int spaceBelow = screenHeight - (imvLocation[1] + sizeImv);

                animationPopupY(imvLocation[1], screenHeight - (tvWaring.getHeight() - spaceBelow - sizeImv / 2));
            } else {
                isOverPosition = false;
            }
        } else {
            // Closing turns off outside touches, so the interceptor stops catching taps elsewhere.
            popupWarning.setOutsideTouchable(false);
            isShowingMessage = false;
            root.setVisibility(View.GONE);

            if (isOverPosition) {
                int[] imvLocation1 = new int[2];
                isOverPosition = false;

                int[] rootLocation1 = new int[2];
                viewRoot.getLocationOnScreen(rootLocation1);
                imvPopup.getContentView().getLocationOnScreen(imvLocation1);
                // make the icon position relative to the root view
                imvLocation1[1] = imvLocation1[1] - rootLocation1[1];

                animationPopupY(imvLocation1[1], preY);

            }
        }

        // The no-argument update applies state set while the windows were showing, such as the
        // outside-touchable flag, which otherwise would not take effect.
        imvPopup.update();
        popupWarning.update();
    }

    /**
     * Reports every single tap-up as consumed.
     */
    private static class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }


    private Handler handlerConnectAccount, handlerHideConnectAccount;
    private PopupWindow popupConnectAccount;
    private Runnable runnableConnectAccount, runnableHideConnectAccount;
    /**
     * The number of seconds between prompts, taken from the init data by enableConnectAccount.
     */
    private int timePost;
    /**
     * The remembered visibility, applied each time the prompt is shown, so hide or show calls made
     * before the window exists still take effect.
     */
    private boolean isShowConnectAccount = true;

    /**
     * Dismisses the prompt and cancels both the repeat and the auto-hide. Nulling the handlers
     * allows initAndShowPopupConnectAccountPlayNow to start a new cycle, since its guard checks
     * handlerConnectAccount.
     */
    public void clearPopupConnectAccount() {
        if (null != popupConnectAccount) {
            if (popupConnectAccount.isShowing()) {
                popupConnectAccount.dismiss();
            }
            popupConnectAccount = null;
        }
        if (null != handlerConnectAccount) {
            handlerConnectAccount.removeCallbacks(runnableConnectAccount);
            handlerConnectAccount = null;
            runnableConnectAccount = null;
        }

        if (null != handlerHideConnectAccount) {
            handlerHideConnectAccount.removeCallbacks(runnableHideConnectAccount);
            handlerHideConnectAccount = null;
            runnableHideConnectAccount = null;
        }
    }

    /**
     * Cancels only the pending repeat. The handler stays set, so a new cycle cannot start until
     * clearPopupConnectAccount runs.
     */
    private void removeHandlerConnectAccount() {
        if (null != handlerConnectAccount && runnableConnectAccount != null) {
            handlerConnectAccount.removeCallbacks(runnableConnectAccount);
        }
    }

    /**
     * Enabled only when a login result is saved, its user type equals play_now ignoring case, init
     * data is saved, and the interval is positive. Every failing check also cancels the pending
     * repeat. As a side effect, it sets timePost.
     */
    private boolean enableConnectAccount() {
        SohaLoginResult sohaLoginResult = PrefUtils.getObject("PREF_LOGIN_RESULT", SohaLoginResult.class);
        if (sohaLoginResult == null) {
            removeHandlerConnectAccount();
            return false;
        }
        if (!SohaPopup.PLAY_NOW.equalsIgnoreCase(sohaLoginResult.getType_user())) {
            removeHandlerConnectAccount();
            return false;
        }
        ResponseInit.Data initData = PrefUtils.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class);
        if (initData == null) {
            removeHandlerConnectAccount();
            return false;
        }

        timePost = initData.getWarning_time_connect();
        if (timePost <= 0) {
            removeHandlerConnectAccount();
            return false;
        }
        return true;
    }

    private static final String PLAY_NOW = "play_now";

    /**
     * Schedules the first prompt after timePost seconds. Each run re-checks the conditions, shows
     * or creates the prompt at the top left, applies the remembered visibility, schedules a
     * dismissal six seconds later and reschedules itself. For example, with timePost 60 the prompt
     * appears at 60s, closes at 66s and appears again at 120s.
     */
    public void initAndShowPopupConnectAccountPlayNow(final Activity activity) {
       if (!enableConnectAccount()) return;
        // Only one cycle at a time; a running cycle is left untouched.
        if (null != handlerConnectAccount)
            return;

        Alog.d("initAndShowPopupConnectAccountPlayNow");

        // The handler is bound to the calling thread's looper, so this must be called from a
        // thread that has one, such as the main thread.
        handlerConnectAccount = new Handler();

        // The runnable is reused while it exists, so it keeps the activity captured on the first
        // call until clearPopupConnectAccount drops it.
        if (null == runnableConnectAccount) {
            runnableConnectAccount = new Runnable() {
                @Override
                public void run() {
                    // Returning here skips the reschedule below, which ends the cycle.
                    if (!enableConnectAccount()) return;
                    View viewParent = activity.findViewById(android.R.id.content);
                    if (viewParent == null) {
                        Window window = activity.getWindow();
                        viewParent = window.getDecorView().findViewById(android.R.id.content);
                    }

                    // An existing window that is not showing is shown again, and one still
                    // showing is kept; without one, a fresh window is inflated, shown and wired up.
                    if (null != popupConnectAccount && !popupConnectAccount.isShowing()) {
                        popupConnectAccount.showAtLocation(viewParent, Gravity.NO_GRAVITY, 0, 0);
                    } else if (null == popupConnectAccount) {
                        LayoutInflater inflater = (LayoutInflater) activity
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View view = inflater.inflate(R.layout.soha_popup_connect_account, null);

                        popupConnectAccount = new PopupWindow(view,
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        popupConnectAccount.showAtLocation(viewParent, Gravity.NO_GRAVITY, 0, 0);

                        ImageView imgClose = view.findViewById(R.id.imgClose);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupConnectAccount.dismiss();
                            }
                        });

                        LocaleManager.getInstance().setLocale(activity);

                        Log.e(TAG, LocaleManager.getInstance().getLanguage(activity)+" - popup");
                        TextView tvAction = view.findViewById(R.id.tvAction);
                        // The underline flag is OR'd in, so the text view's other paint flags are
                        // kept.
                        tvAction.setPaintFlags(tvAction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupConnectAccount.dismiss();
                                Intent intentLogin = new Intent(activity, SohaActivity.class);
                                intentLogin.putExtra("BUNDLE_EXTRA_DATA", 4);
                                activity.startActivity(intentLogin);
                            }
                        });
                    }

                    // Re-applies the last visibility set through showPopupConnectAccount or
                    // hidePopupConnectAccount.
                    if (isShowConnectAccount) {
                        showPopupConnectAccount();
                    } else {
                        hidePopupConnectAccount();
                    }

                    if (null == handlerHideConnectAccount) {
                        handlerHideConnectAccount = new Handler();
                    }

                    if (null == runnableHideConnectAccount) {
                        runnableHideConnectAccount = new Runnable() {
                            @Override
                            public void run() {
                                if (null != popupConnectAccount && popupConnectAccount.isShowing()) {
                                    popupConnectAccount.dismiss();
                                }
                            }
                        };
                    }

                    // Each showing closes itself after six seconds.
                    handlerHideConnectAccount.postDelayed(runnableHideConnectAccount, 6 * 1000);

                    // The next showing is timed from this run, so the prompt repeats every
                    // timePost seconds.
                    handlerConnectAccount.postDelayed(runnableConnectAccount, timePost * 1000);
                }
            };
        }
        // The first showing comes after one full interval, not immediately.
        handlerConnectAccount.postDelayed(runnableConnectAccount, timePost * 1000);
    }

    /**
     * The flag is set even when no window exists yet, so the next showing uses it.
     */
    public void showPopupConnectAccount() {
        isShowConnectAccount = true;
        if (null != popupConnectAccount) {
            popupConnectAccount.getContentView().setVisibility(View.VISIBLE);
        }
    }

    public void hidePopupConnectAccount() {
        isShowConnectAccount = false;
        if (null != popupConnectAccount) {
            popupConnectAccount.getContentView().setVisibility(View.GONE);
        }
    }


    /**
     * Drops the window but leaves the timers running, so the next scheduled run inflates a new
     * one. Any exception from dismiss is printed, and the field ends up null either way.
     */
    public void dismissPopupConnectAccount() {
        try {
            if (popupConnectAccount != null) {
                popupConnectAccount.dismiss();
                popupConnectAccount = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupConnectAccount = null;
    }
}
