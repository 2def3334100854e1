/*
 * Turns a resource type and name into the int id held by the matching static field of a nested R
 * class, found by reflection at run time. Each public getter only fixes the type string, and any
 * failure, such as a missing class, a missing field or a null name, gives 0.
 */
package com.qo.android.base;

import java.lang.reflect.Field;

/**
 * Looks resource ids up by name in the generated com.qo.android.R; an unknown name gives 0.
 */
public final class ResourceHelper
{
    private ResourceHelper() {
    }

    private static int getId(final String type, final String name) {
        if (name == null) {
            return 0;
        }
        try {
            // by name, since R holds a nested class only for the types that have resources
            final Field field = Class.forName("com.qo.android.R$" + type).getField(name);
            // getInt(null) reads a static field, so type "string" and name "app_name" read
            // R$string.app_name.
            return field.getInt(null);
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static int getStringId(final String name) {
        return getId("string", name);
    }

    public static int getLayoutId(final String name) {
        return getId("layout", name);
    }

    public static int getViewId(final String name) {
        return getId("id", name);
    }

    /**
     * Menu items share the id type with views, so this returns the same as getViewId.
     */
    public static int getMenuItemId(final String name) {
        return getId("id", name);
    }

    public static int getMenuId(final String name) {
        return getId("menu", name);
    }

    public static int getDrawableId(final String name) {
        return getId("drawable", name);
    }

    public static int getXmlId(final String name) {
        return getId("xml", name);
    }

    public static int getRawId(final String name) {
        return getId("raw", name);
    }

    public static int getColorId(final String name) {
        return getId("color", name);
    }

    public static int getStyleId(final String name) {
        return getId("style", name);
    }
}
