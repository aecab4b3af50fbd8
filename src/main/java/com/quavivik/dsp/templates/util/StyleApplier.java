/*
 * Reads string properties from a TemplateProperties and applies them to an Android view: it gives
 * the view a newly generated id and registers that id under the template's "id" name in ViewIds,
 * then sets padding, background colour, alpha, corner radius or gradient, size and margins, and
 * finally builds layout params. Size flows through resolveSize, computeSize and resolveDimension,
 * where percentages and match_parent are measured against the parent size less the padding of the
 * component's getView(). When getView() is not a LinearLayout, RelativeLayout rules point at other
 * views by template name through ViewIds, so a referenced view must be styled first. The numeric
 * helpers turn empty or unparsable text into 0, and parseColor turns it into white.
 */
package com.quavivik.dsp.templates.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.TemplateProperties;
import com.quavivik.dsp.templates.TemplateSize;
import com.quavivik.imagerequest.util.DensityUtils;
import com.quavivik.imageselector.view.RoundedImageView;

/**
 * Applies template style properties to views.
 */
public class StyleApplier {

    /**
     * Suffix that marks a density-independent value; resolveDimension and stripDpSuffix both test
     * for it.
     */
    public static final String DP_UNIT = "dp";

    private static final String PERCENT_UNIT = "%";

    private static final String MATCH_PARENT = "match_parent";

    private static final String WRAP_CONTENT = "wrap_content";

    /**
     * Only the length of this constant (4) is used, by parseColor, to detect three-digit shorthand
     * colours.
     */
    private static final String WHITE_HEX = "#FFF";

    private static final String HASH_PREFIX = "#";

    private static final String TRUE_VALUE = "true";

    private static final String AXIS_X = "x";

    private static final String AXIS_Y = "y";

    /**
     * The created view is styled but not returned.
     */
    public static void applyStyle(Context context, TemplateProperties properties,
                                  TemplateComponent component) {
        View view = component.createView();
        applyStyle(context, properties, component, view);
    }

    public static void applyStyle(Context context, TemplateProperties properties,
                                  TemplateComponent component, View view) {
        // view id
        String viewId = properties.getString("id");
        // An id is generated on every call, even when "id" is absent; putId ignores an empty name,
        // so such a view gets an id that no name can reach. Styling a second view with the same
        // name replaces the first entry.
        int id = ViewIds.generateId();
        ViewIds.putId(viewId, id);
        view.setId(id);

        // Margin and padding
        String margin = properties.getString("margin");
        // Only a trailing "dp" is removed, so "8dp" becomes "8"; a value such as "10%" reaches
        // toFloat unchanged, fails to parse and counts as 0.
        margin = stripDpSuffix(margin);

        String marginTop = properties.getString("margin_top");
        marginTop = stripDpSuffix(marginTop);

        String marginBottom = properties.getString("margin_bottom");
        marginBottom = stripDpSuffix(marginBottom);

        String marginLeft = properties.getString("margin_left");
        marginLeft = stripDpSuffix(marginLeft);

        String marginRight = properties.getString("margin_right");
        marginRight = stripDpSuffix(marginRight);

        String padding = properties.getString("padding");
        padding = stripDpSuffix(padding);

        String paddingTop = properties.getString("padding_top");
        paddingTop = stripDpSuffix(paddingTop);

        String paddingBottom = properties.getString("padding_bottom");
        paddingBottom = stripDpSuffix(paddingBottom);

        String paddingLeft = properties.getString("padding_left");
        paddingLeft = stripDpSuffix(paddingLeft);

        String paddingRight = properties.getString("padding_right");
        paddingRight = stripDpSuffix(paddingRight);

        // Arguments run left, top, right, bottom. Each side uses its own value when it is
        // non-empty and falls back to the general padding otherwise; when both are missing,
        // toInt(null) gives 0 and 0 dp is converted.
        view.setPadding((TextUtils.isEmpty(paddingLeft) == true) ? dpToPx(context, padding)
                : dpToPx(context, paddingLeft), (TextUtils.isEmpty(paddingTop) == true) ? dpToPx(
                context, padding) : dpToPx(context, paddingTop),
                (TextUtils.isEmpty(paddingRight) == true) ? dpToPx(context, padding) : dpToPx(
                        context, paddingRight), (TextUtils.isEmpty(paddingBottom) == true) ? dpToPx(
                        context, padding) : dpToPx(context, paddingBottom));

        // Size
        TemplateSize templateSize = resolveSize(context, properties, component);
        // Background
        String backgroundColor = properties.getString("background_color");
        String corner = properties.getString("corner");
        String alpha = properties.getString("alpha");
        // Expected form is "direction startColor endColor", for example "x #000 #FFF".
        String gradient = properties.getString("gradient"); // If there is a
        // gradient
        // background color

        if (TextUtils.isEmpty(backgroundColor) == false) {
            // Set color anyway
            view.setBackgroundColor(parseColor(backgroundColor));
        }

        // Runs even when corner is empty, giving a radius converted from 0 dp; the integer pixel
        // value is turned into a string and parsed back as a float.
        if (view instanceof RoundedImageView) {
            ((RoundedImageView) view).setCornerRadius(toFloat(String.valueOf(dpToPx(context, corner))));
        }

        // An unparsable alpha becomes 0, which makes the view fully transparent.
        if (TextUtils.isEmpty(alpha) == false) {
            view.setAlpha(toFloat(alpha));
        }

        boolean hasCornerRadius = !TextUtils.isEmpty(corner);

        // A gradient needs at least one inner space after trimming; applyGradient then also needs
        // three tokens. When a gradient is present but invalid, the corner-only branch below is
        // skipped as well.
        boolean hasGradient = !TextUtils.isEmpty(gradient) && gradient.trim().contains(" ");
        if (hasGradient) {
            applyGradient(context, view, corner, gradient, hasCornerRadius);
        } else if (hasCornerRadius) {
            int cornerRadius = dpToPx(context, corner);
            // With no background_color, parseColor gives white, so a corner alone produces a white
            // rounded background.
            PaintDrawable drawable = new PaintDrawable(parseColor(backgroundColor));
            drawable.setCornerRadius(cornerRadius);
            view.setBackgroundDrawable(drawable);
        }

        // Margins use the same per-side fallback to the general margin as padding.
        int marginLeftDp = 0;
        int marginTopDp = 0;
        int marginRightDp = 0;
        int marginBottomDp = 0;
        if (TextUtils.isEmpty(marginLeft)) {
            marginLeftDp = dpToPx(context, margin);
        } else {
            marginLeftDp = dpToPx(context, marginLeft);
        }

        if (TextUtils.isEmpty(marginTop)) {
            marginTopDp = dpToPx(context, margin);
        } else {
            marginTopDp = dpToPx(context, marginTop);
        }

        if (TextUtils.isEmpty(marginRight)) {
            marginRightDp = dpToPx(context, margin);
        } else {
            marginRightDp = dpToPx(context, marginRight);
        }

        if (TextUtils.isEmpty(marginBottom)) {
            marginBottomDp = dpToPx(context, margin);
        } else {
            marginBottomDp = dpToPx(context, marginBottom);
        }

        // RelativeLayout params are used whenever getView() is null or not a LinearLayout; the
        // relative-position properties are read only in that branch and are ignored for a
        // LinearLayout.
        if (component.getView() != null && component.getView() instanceof LinearLayout) {

            // Width and height are already pixels, or ViewGroup.LayoutParams.WRAP_CONTENT;
            // match_parent has been resolved to the parent's pixel size, not to the MATCH_PARENT
            // constant.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(templateSize.getWidth(),
                    templateSize.getHeight());

            layoutParams.setMargins(marginLeftDp, marginTopDp, marginRightDp, marginBottomDp);
            view.setLayoutParams(layoutParams);
            component.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(templateSize.getWidth(),
                    templateSize.getHeight());

            layoutParams.setMargins(marginLeftDp, marginTopDp, marginRightDp, marginBottomDp);

            // Set layout params
            String toTopOf = properties.getString("to_topOf");
            String toBottomOf = properties.getString("to_bottomOf");
            String toLeftOf = properties.getString("to_leftOf");
            String toRightOf = properties.getString("to_rightOf");
            String alignTopOf = properties.getString("align_topOf");
            String alignBottomOf = properties.getString("align_bottomOf");
            String alignLeftOf = properties.getString("align_leftOf");
            String alignRightOf = properties.getString("align_rightOf");
            String alignParentTop = properties.getString("align_parentTop");
            String alignParentBottom = properties.getString("align_parentBottom");
            String alignParentLeft = properties.getString("align_parentLeft");
            String alignParentRight = properties.getString("align_parentRight");
            String centerInParent = properties.getString("center_inParent");

            // ViewIds.getId returns 0 for a name not yet registered, so this rule receives 0 when
            // the referenced view is styled later.
            if (!TextUtils.isEmpty(toTopOf)) {
                layoutParams.addRule(RelativeLayout.ABOVE, ViewIds.getId(toTopOf));
            }

            if (!TextUtils.isEmpty(toBottomOf)) {
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.getId(toBottomOf));
            }

            if (!TextUtils.isEmpty(toLeftOf)) {
                layoutParams.addRule(RelativeLayout.LEFT_OF, ViewIds.getId(toLeftOf));
            }

            if (!TextUtils.isEmpty(toRightOf)) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.getId(toRightOf));
            }

            if (!TextUtils.isEmpty(alignTopOf)) {
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.getId(alignTopOf));
            }

            if (!TextUtils.isEmpty(alignBottomOf)) {
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.getId(alignBottomOf));
            }

            if (!TextUtils.isEmpty(alignLeftOf)) {
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.getId(alignLeftOf));
            }

            if (!TextUtils.isEmpty(alignRightOf)) {
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.getId(alignRightOf));
            }

            // Only the exact text "true" sets a parent rule; "TRUE" or "1" is ignored.
            if (TextUtils.equals(alignParentTop, TRUE_VALUE)) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }

            if (TextUtils.equals(alignParentBottom, TRUE_VALUE)) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }

            if (TextUtils.equals(alignParentLeft, TRUE_VALUE)) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }

            if (TextUtils.equals(alignParentRight, TRUE_VALUE)) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }

            if (TextUtils.equals(centerInParent, TRUE_VALUE)) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }

            view.setLayoutParams(layoutParams);
            // The view and the component share the same params object, so a later change to one is
            // seen by the other.
            component.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets a two-colour GradientDrawable as the background. Splitting on a single space means
     * repeated spaces yield empty tokens: "x  #000 #FFF" splits into ["x", "", "#000", "#FFF"], so
     * the start colour is "" and parses to white. Tokens after the third are ignored. A direction
     * other than "x" or "y" leaves the drawable null, and the background is left as it was.
     */
    private static void applyGradient(Context context, View view, String corner, String gradient,
                                      boolean isCornerSet) {
        GradientDrawable gradientDrawable = null;
        String[] array = gradient.split(" ");
        if (array.length >= 3) {
            // Gradient direction
            String direction = array[0];
            // Gradient start color : end color
            int[] colors = new int[] {
                    parseColor(array[1]), parseColor(array[2])
            };

            if (TextUtils.equals(direction, AXIS_X)) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            } else if (TextUtils.equals(direction, AXIS_Y)) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            }

            if (gradientDrawable != null) {
                if (isCornerSet) {
                    int cornerRadius = dpToPx(context, corner);
                    gradientDrawable.setCornerRadius(cornerRadius);
                }

                // setBackground exists only from API 16; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(gradientDrawable);
                } else {
                    view.setBackgroundDrawable(gradientDrawable);
                }
            }
        }
    }

    @NonNull
    public static TemplateSize resolveSize(Context context, TemplateProperties properties,
                                           TemplateComponent component) {
        TemplateSize templateSize;

        String widthStr = properties.getString("width");
        String heightStr = properties.getString("height");
        templateSize = computeSize(context, widthStr, heightStr, component);
        // 设置view的大小
        component.setSize(templateSize);

        DSPLog.info("width string:" + widthStr + ", width:" + templateSize.getWidth()
                + "height string:" + heightStr + ",height:" + templateSize.getHeight());
        return templateSize;
    }

    /**
     * Available parent space is the parent size minus getView()'s padding: a width of 1000 with 20
     * padding on each side gives 960. Without a parent size, both stay 0, so percentages and
     * match_parent resolve to 0.
     */
    private static TemplateSize computeSize(Context context, String widthStr, String heightStr,
                                            TemplateComponent templateComponent) {
        int defaultWidth = 0;
        int defaultHeight = 0;
        int parentViewWidth = 0;
        int parentViewHeight = 0;
        if (templateComponent != null && templateComponent.getParentSize() != null) {
            parentViewWidth = templateComponent.getParentSize().getWidth();
            parentViewHeight = templateComponent.getParentSize().getHeight();
            if (templateComponent.getView() != null) {
                parentViewWidth = templateComponent.getParentSize().getWidth()
                        - templateComponent.getView().getPaddingLeft()
                        - templateComponent.getView().getPaddingRight();
                parentViewHeight = templateComponent.getParentSize().getHeight()
                        - templateComponent.getView().getPaddingTop()
                        - templateComponent.getView().getPaddingBottom();
            }
        }

        // 计算width的大小
        int width = resolveDimension(context, widthStr, defaultWidth,
                parentViewWidth);
        // 计算height的大小
        int height = resolveDimension(context, heightStr, defaultHeight,
                parentViewHeight);

        // 返回结果
        return new TemplateSize(width, height);
    }

    /**
     * Converts one template dimension to pixels. "12dp" goes through dpToPx; "50%" with a parent
     * of 960 gives 50 * 960 / 100 = 480, in integer arithmetic, with the multiplication done
     * first. A value with no recognised form, such as "100", returns defaultValue.
     */
    public static int resolveDimension(Context context, String value, int defaultValue,
                                       int parentViewSize) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            if (value.endsWith(DP_UNIT)) {
                result = dpToPx(context,
                        value.substring(0, value.length() - DP_UNIT.length()));
            } else if (value.endsWith(PERCENT_UNIT)) {
                result = toInt(value.substring(0, value.length() - PERCENT_UNIT.length()))
                        * parentViewSize / 100;
            } else if (TextUtils.equals(value, MATCH_PARENT)) {
                result = parentViewSize;
            } else if (TextUtils.equals(value, WRAP_CONTENT)) {
                result = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        return result;
    }

    /**
     * toInt truncates before the conversion, so "1.5" is converted as 1 dp.
     */
    public static int dpToPx(Context context, String value) {
        return DensityUtils.dpToPx(context, toInt(value));
    }

    public static int spToPx(Context context, String value) {
        return DensityUtils.spToPx(context, toInt(value));
    }

    /**
     * The cast truncates toward zero ("-2.7" gives -2); empty or null input returns 0 without
     * logging.
     */
    public static int toInt(String string) {
        int result = 0;
        if (TextUtils.isEmpty(string) == false) {
            result = (int) toFloat(string);
        }

        return result;
    }

    /**
     * Any parse failure, including null input, which makes Float.parseFloat throw, is logged at
     * debug level and yields 0.
     */
    public static float toFloat(String string) {
        float result = 0;
        try {
            result = Float.parseFloat(string);
        } catch (Exception e) {
            DSPLog.debug("to float error: " + string + "," + e.getMessage());
        }
        return result;
    }

    public static String stripDpSuffix(String string) {
        return stripSuffix(string, DP_UNIT);
    }

    /**
     * Removes the suffix only once: "5dpdp" becomes "5dp". Input without the suffix, or an empty
     * suffix, is returned unchanged.
     */
    public static String stripSuffix(String string, String suffix) {
        if (TextUtils.isEmpty(string) == false && TextUtils.isEmpty(suffix) == false
                && string.endsWith(suffix)) {
            return string.substring(0, string.length() - suffix.length());
        }

        return string;
    }

    /**
     * A missing "#" is added. A three-digit value is expanded digit by digit, so
     * "#123" becomes "#112233". Empty or unparsable input gives white.
     */
    public static int parseColor(String color) {
        int result = Color.WHITE;
        if (TextUtils.isEmpty(color) == false) {
            // The "#" is always prefixed, so a colour name such as "red" becomes "#red", fails in
            // Color.parseColor and falls back to white.
            if (color.startsWith(HASH_PREFIX) == false) {
                color = HASH_PREFIX + color;
            }

            // Only the four-character form is expanded; "#ABCD" (length 5) goes to
            // Color.parseColor unchanged.
            if (color.length() == WHITE_HEX.length()) {
                color = HASH_PREFIX + color.charAt(1) + color.charAt(1) + color.charAt(2)
                        + color.charAt(2) + color.charAt(3) + color.charAt(3);
            }

            try {
                result = Color.parseColor(color);
            } catch (Exception e) {
                // After the stack trace is printed, result keeps its white default.
                e.printStackTrace();
            }
        }
        return result;
    }
}
