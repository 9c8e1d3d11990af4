/*
 * Custom FrameLayout that builds a swipeable onboarding flow from styled attributes. At
 * construction, initView reads parallel resource arrays of titles, descriptions, Lottie
 * animations, animation descriptions and asset folders, builds one OnboardingPage per index
 * (optionally skipping one), and hands the list to a ViewPager2 adapter. Each page view shows its
 * texts, a skip button and a next or finish button. Next moves the pager forward by one, while
 * skip and finish report to the listener set through setOnOnboardingFinished. With more than one
 * page, a tab indicator is shown and given accessible descriptions.
 */
package ch.sbb.esta.mobile.android.design.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ch.sbb.esta.mobile.android.design.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class Onboarding extends FrameLayout {

    /**
     * Pages in display order, filled once in initView. The adapter holds this same list instance.
     */
    private List<OnboardingPage> onboardingPages = new ArrayList<>();

    /**
     * Created in initView, so it already exists when a caller sets the closed listener.
     */
    private OnboardingViewPagerAdapter onboardingAdapter;

    public Onboarding(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public Onboarding(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public Onboarding(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    @SuppressWarnings("ResourceType")
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are resolved with defStyle as the default style attribute and no default
        // style resource.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Onboarding, defStyle, 0);
        TypedArray pictures = null;
        try {
            final int titlesId = attributes.getResourceId(R.styleable.Onboarding_titles, 0);
            // Zero-based index of one entry to leave out. The default -1 matches no index, so
            // every entry becomes a page. For example, with four entries and index 2, the pages
            // are built from entries 0, 1 and 3.
            int hidePageIndex = attributes.getInteger(R.styleable.Onboarding_hidePageIndex, -1);
            final int descriptionsId = attributes.getResourceId(R.styleable.Onboarding_descriptions, 0);
            // One height shared by every page's description area; 0 when the attribute is absent.
            final float descriptionHeight = attributes.getDimension(R.styleable.Onboarding_description_height, 0);
            final int animationsId = attributes.getResourceId(R.styleable.Onboarding_lottie_animations, 0);
            final int animationDescriptionsId = attributes.getResourceId(R.styleable.Onboarding_lottie_descriptions, 0);
            final int animationAssetsId = attributes.getResourceId(R.styleable.Onboarding_lottie_assets, 0);

            Resources resources = context.getResources();
            CharSequence[] titles = resources.getTextArray(titlesId);
            CharSequence[] descriptions = resources.getTextArray(descriptionsId);
            // Pictures come as a TypedArray because they hold resource ids; it is recycled in the
            // finally block.
            pictures = resources.obtainTypedArray(animationsId);
            CharSequence[] animationDescriptions = resources.getTextArray(animationDescriptionsId);
            CharSequence[] animationAssets = resources.getTextArray(animationAssetsId);
            // Entries are matched by index across the arrays, so their lengths must agree. For
            // example, three titles need three descriptions, three pictures, three animation
            // descriptions and three asset folders.
            if (titles.length != descriptions.length
                    || titles.length != pictures.length()
                    || titles.length != animationDescriptions.length
                    || titles.length != animationAssets.length) {
                throw new IllegalArgumentException("check sizes of titles, descriptions, pictures and assets provided to the control");
            }
            for (int i = 0; i < titles.length; i++) {
                if (hidePageIndex == i) {
                    continue;
                }
                CharSequence title = titles[i];
                CharSequence description = descriptions[i];
                CharSequence animationDescription = animationDescriptions[i];
                // An entry that is not a resource yields 0, which the page view treats as having
                // no animation.
                int picture = pictures.getResourceId(i, 0);
                CharSequence assets = animationAssets[i];
                OnboardingPage page = new OnboardingPage(title, description, animationDescription, picture, assets, descriptionHeight);
                onboardingPages.add(page);
            }
        } finally {
            // This also runs when the size check throws. Pictures is still null if the code failed
            // before obtaining it.
            if (pictures != null) {
                pictures.recycle();
            }
            attributes.recycle();
        }

        final View view = inflate(context, R.layout.layout_onboarding, this);

        final ViewPager2 viewPager2 = view.findViewById(R.id.view_pager);
        // The callback smooth-scrolls the pager to the position it receives; the adapter passes
        // the next position.
        onboardingAdapter = new OnboardingViewPagerAdapter(onboardingPages, page -> viewPager2.setCurrentItem(page, true));
        viewPager2.setAdapter(onboardingAdapter);
        // The position indicator and its accessibility text are set up only for two or more pages.
        // Otherwise the tab layout keeps the visibility given by the layout.
        if (onboardingPages.size() > 1) {
            final TabLayout tabLayout = view.findViewById(R.id.tab_layout);
            viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Announces the selected page as a one-based number together with the total.
                    // For example, position 0 of 3 pages formats with 1 and 3.
                    String contentDescription = getResources().getString(R.string.onboarding_selected_page, position + 1, onboardingPages.size());
                    tabLayout.setContentDescription(contentDescription);
                }
            });
            tabLayout.setVisibility(VISIBLE);
            // The mediator creates one tab per pager page and keeps the selection in sync in both
            // directions. Each tab's description uses its one-based number.
            new TabLayoutMediator(tabLayout, viewPager2,
                    (tab, position) -> tab
                            .setContentDescription(getResources()
                                    .getString(R.string.onboarding_select_page, position + 1))
            ).attach();
        }
    }

    /**
     * Each page takes the adapter's listener at the time it is bound. Call this before the pager
     * binds its pages, because pages already bound keep the listener they were given.
     */
    public void setOnOnboardingFinished(OnOnboardingClosedListener l) {
        onboardingAdapter.setClosedListener(l);
    }

    /**
     * onFinished comes from the last page's finish button, and onAborted from the skip button on
     * any page.
     */
    public interface OnOnboardingClosedListener {

        void onFinished();

        void onAborted();
    }

    /**
     * Moves the pager. Its int is a page position when the pager callback receives it.
     */
    private interface OnboardingNextCallback {
        void next(int page);
    }

    private class OnboardingViewPagerAdapter extends RecyclerView.Adapter<OnboardingViewPagerAdapter.OnboardingViewHolder> {
        private final List<OnboardingPage> pages;
        private final OnboardingNextCallback next;
        private OnOnboardingClosedListener closedListener;

        OnboardingViewPagerAdapter(List<OnboardingPage> pages, OnboardingNextCallback next) {
            this.pages = pages;
            this.next = next;
        }

        @NonNull
        @Override
        public OnboardingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            OnboardingPageView onboardingPageView = new OnboardingPageView(layoutInflater, parent);
            return new OnboardingViewHolder(onboardingPageView);
        }

        @Override
        public void onBindViewHolder(
                @NonNull OnboardingViewHolder holder,
                final int position
        ) {
            // True only for the final position, for example position 2 of 3 pages, which switches
            // the button to finish.
            boolean lastPage = position + 1 == pages.size();
            // Wraps the adapter's callback so that its argument is ignored and the pager goes to
            // position + 1. The page view calls it with 0.
            OnboardingNextCallback next = __ -> this.next.next(position + 1);
            holder.bind(pages.get(position), lastPage, next, closedListener);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        void setClosedListener(OnOnboardingClosedListener closedListener) {
            this.closedListener = closedListener;
        }

        private class OnboardingViewHolder extends RecyclerView.ViewHolder {

            /**
             * Each holder has one page view, which ViewPager2 reuses across positions, so bind
             * sets every field again.
             */
            private OnboardingPageView pageView;

            OnboardingViewHolder(OnboardingPageView pageView) {
                super(pageView.getView());
                this.pageView = pageView;
            }

            void bind(
                    OnboardingPage page,
                    boolean isLastPage,
                    OnboardingNextCallback next,
                    OnOnboardingClosedListener closedListener
            ) {
                pageView.bind(page, isLastPage, next, closedListener);
            }
        }

        private class OnboardingPageView {

            private final View view;

            OnboardingPageView(LayoutInflater layoutInflater, ViewGroup parent) {
                // Inflated without attaching, since the RecyclerView inside ViewPager2 adds the
                // view itself.
                view = layoutInflater.inflate(R.layout.layout_onboarding_page, parent, false);
            }

            public View getView() {
                return view;
            }

            void bind(
                    OnboardingPage page,
                    boolean isLastPage,
                    OnboardingNextCallback next,
                    OnOnboardingClosedListener closedListener
            ) {

                final TextView title = view.findViewById(R.id.title);
                title.setText(page.getTitle());
                final TextView description = view.findViewById(R.id.description);
                description.setText(page.getDescription());
                // Lets links in the description text respond to taps.
                description.setMovementMethod(LinkMovementMethod.getInstance());
                Button skip = view.findViewById(R.id.skip);
                skip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closedListener.onAborted();
                    }
                });
                Button nextButton = view.findViewById(R.id.next);
                if (isLastPage) {
                    nextButton.setText(R.string.onboarding_finish);
                    nextButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closedListener.onFinished();
                        }
                    });
                } else {
                    nextButton.setText(R.string.onboarding_next);
                    nextButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The wrapper built in onBindViewHolder ignores this argument.
                            next.next(0);
                        }
                    });
                }
                // Entries without an animation resource reset the animation view to the layout's
                // empty one, since a reused holder may still show another page's animation.
                LottieAnimationView lottieAnimationView = view.findViewById(R.id.animation);
                // 0 means the entry had no animation resource.
                if (page.getAnimation() != 0) {
                    lottieAnimationView.setContentDescription(page.getAnimationDescription());
                    try {
                        lottieAnimationView.setAnimation(page.getAnimation());
                        lottieAnimationView.setImageAssetsFolder(page.getAssets().toString());
                        lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
                        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
                        lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        lottieAnimationView.playAnimation();
                    } catch (Exception e) {
                        // A failed animation load is logged instead of thrown, so the page still
                        // shows its texts and buttons.
                        Log.e(getClass().getName(), "Failed to load animation", e);
                    }
                } else {
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setImageDrawable(null);
                    lottieAnimationView.setContentDescription(null);
                }
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout parent = view.findViewById(R.id.description_parent);
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                // Sets the configured height in pixels, truncated to an int; for example, 120.7
                // becomes 120.
                layoutParams.height = (int) page.getDescriptionHeight();
                // Cloning and reapplying reapplies the children's existing constraints to the
                // resized parent.
                constraintSet.clone(parent);
                constraintSet.applyTo(parent);
            }
        }
    }

    /**
     * Immutable data for one page, built in initView from a single index of the resource arrays.
     */
    private class OnboardingPage {
        private final CharSequence title;
        private final CharSequence description;
        private final CharSequence animationDescription;
        /**
         * Raw resource id of the Lottie animation, or 0 for none.
         */
        private final int animation;
        /**
         * Name of the asset folder from which Lottie loads images.
         */
        private final CharSequence assets;
        private final float descriptionHeight;

        OnboardingPage(
                CharSequence title,
                CharSequence description,
                CharSequence animationDescription,
                @RawRes int animation,
                CharSequence assets,
                float descriptionHeight
        ) {
            this.title = title;
            this.description = description;
            this.animationDescription = animationDescription;
            this.animation = animation;
            this.assets = assets;
            this.descriptionHeight = descriptionHeight;
        }

        CharSequence getTitle() {
            return title;
        }

        CharSequence getDescription() {
            return description;
        }

        CharSequence getAnimationDescription() {
            return animationDescription;
        }

        CharSequence getAssets() {
            return assets;
        }

        float getDescriptionHeight() {
            return descriptionHeight;
        }

        @RawRes
        int getAnimation() {
            return animation;
        }
    }
}
