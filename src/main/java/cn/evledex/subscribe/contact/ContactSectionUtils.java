package cn.evledex.subscribe.contact;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.evledex.subscribe.R;

public class ContactSectionUtils {
    /**
     * Cycles through color_array by position. For example, with 5 colours, position 7 gives index
     * 2. The array must not be empty.
     */
    public static int getSectionColor(Context context, int position) {
        int[] sectionColors = context.getResources().getIntArray(R.array.color_array);
        return sectionColors[position % sectionColors.length];
    }

    /**
     * Capitalise the first two letters of the user's initials if both are
     * ASCII letters; otherwise return only the first character.
     */
    public static String capitalizeInitials(String initials) {
        if (initials.length() == 0)
            return initials;

        // Examples: "mARY" gives "Ma" and "1ab" gives "1". A null input throws.
        char characterInt1 = initials.charAt(0);

        if (initials.length() > 1) {
            char characterInt2 = initials.charAt(1);
            if (isAsciiLetter(characterInt1) && isAsciiLetter(characterInt2)) {
                return String.valueOf(characterInt1).toUpperCase()
                        + String.valueOf(characterInt2).toLowerCase();
            }
        }

        return String.valueOf(characterInt1);
    }

    /**
     * Find the nearest available letter to the given one, searching forward
     * up to 'Z' and then backward down to 'A'.
     * 
     * @param validCharacters
     *            the section headers that are available.
     * @param letter
     *            user's preference. The method will try to fulfil this as much
     *            as possible.
     * @return the nearest available letter, or the given letter itself if it
     *         is available, is the up arrow, or no letter is found.
     */
    public static String findNearestLetter(List<Character> validCharacters,
            char letter) {
        // Example with valid B and F: 'D' gives "F" going forward, and 'X' finds nothing forward,
        // then "F" going backward.
        if (validCharacters.contains(letter) || letter == '↑')
            return String.valueOf(letter);

        // Then after
        for (char i = letter; i <= 'Z'; i++) {
            if (validCharacters.contains(i)) {
                return String.valueOf(i);
            }
        }

        // Finally before
        for (char i = letter;i>='A'; i--) {
            if (validCharacters.contains(i)) {
                return String.valueOf(i);
            }
        }

        return String.valueOf(letter);
    }

    public static String findNearestLetterFromStrings(
            List<String> validCharacterSet, String perference) {
        List<Character> validCharacters = new ArrayList<Character>();

        for (String s : validCharacterSet) {
            // Only the first character of each title is compared. An empty title or preference
            // throws StringIndexOutOfBoundsException.
            validCharacters.add(s.charAt(0));
        }

        return findNearestLetter(validCharacters, perference.charAt(0));
    }
    
    private static boolean isAsciiLetter(char c){
    	return c>='A'&&c<='Z'||c>='a'&&c<='z';
    }
}
