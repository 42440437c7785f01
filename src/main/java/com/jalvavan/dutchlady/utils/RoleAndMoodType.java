/*
 * Maps role and mood codes to display text and drawables. Mood lookups load string arrays from
 * resources on first use and cache them in static fields, so the TYPE_ values must match the order
 * of those arrays.
 */
package com.jalvavan.dutchlady.utils;

import android.content.Context;

import com.jalvavan.dutchlady.R;

/**
 * 身份类型和心情类型
 */
public class RoleAndMoodType {

    public static class RoleType {
        public static final int TYPE_FATHER = 0;
        public static final int TYPE_MOTHER = 1;
        public static final int TYPE_GRANDFATHER = 2;
        public static final int TYPE_GRANDMOTHER = 3;
        public static final int TYPE_GRANDPA = 4;
        public static final int TYPE_GRANDMA = 5;
        public static final int TYPE_OTHER = 6;

        private static String[] mStrRoles;

        /**
         * Returns the role text exactly as passed, with no resource lookup.
         */
        public static final String getStrRole(Context context, String role) {
            return role;
        }
    }

    public static class MoodType {
        public static final int TYPE_HAN = 0;
        public static final int TYPE_XIAO = 1;
        public static final int TYPE_MENG = 2;
        public static final int TYPE_ZAN = 3;

        private static String[] mStrMoods;

        private static String[] mStrMoodPicNames;

        public static final String getStrMood(Context context, int moodType) {
            // Loaded once and kept for the life of the process; later calls reuse it whatever
            // context they pass.
            if (mStrMoods == null) {
                mStrMoods = context.getResources().getStringArray(R.array.moods);
            }
            // moodType is used directly as the array index, so a value outside the array throws
            // ArrayIndexOutOfBoundsException.
            return mStrMoods[moodType];
        }

        public static final int getMoodPicId(Context context, int moodType) {
            if (mStrMoodPicNames == null) {
                mStrMoodPicNames = context.getResources().getStringArray(R.array.moodPicNames);
            }

            String name = mStrMoodPicNames[moodType];
            // Resolves the drawable by name at run time; getIdentifier returns 0 when no drawable
            // has that name.
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
    }
}
