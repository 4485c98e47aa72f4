/*
 * Builds six fixed lists of 20 ResModel entries each. Every entry pairs an icon int with a bigIcon
 * int and carries the placement numbers x, y, width and height. The static methods on ResModel
 * forward to the single Companion instance, and each Companion load method builds a new list of
 * new objects on every call. Only loadFrame sets placement, through setSize; entries from the
 * other lists keep 0 in all four placement fields. In loadColor, bigIcon holds a color int
 * produced by Color.parseColor.
 */
package com.zenrito.photof.entity;

import android.graphics.Color;

import java.util.ArrayList;

public final class ResModel {
    /**
     * The only Companion object; its constructor is private, and its load methods keep no state
     * between calls.
     */
    public static final Companion Companion = new Companion();

    /** Static forms of the Companion's lists, as Kotlin callers reach them. */
    public static ArrayList<ResModel> loadBg() { return Companion.loadBg(); }
    public static ArrayList<ResModel> loadColor() { return Companion.loadColor(); }
    public static ArrayList<ResModel> loadFrame() { return Companion.loadFrame(); }
    public static ArrayList<ResModel> loadGradual() { return Companion.loadGradual(); }
    public static ArrayList<ResModel> loadSticker() { return Companion.loadSticker(); }
    public static ArrayList<ResModel> loadTexture() { return Companion.loadTexture(); }
    /**
     * Final and set only by the constructor. In the color list it is an ARGB color int, in the
     * other lists it is the second int given to the constructor.
     */
    private final int bigIcon;
    /**
     * Final and set only by the constructor.
     */
    private final int icon;
    /**
     * The placement fields start at 0 and change only through setSize or the individual setters.
     */
    private int height;
    private int width;
    private int x;
    private int y;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns 20 entries in the order they are added, with placement left at 0. Because each
         * call creates new objects, changing an entry from one call does not affect the lists
         * returned by later calls.
         */
        public final ArrayList<ResModel> loadBg() {
            ArrayList<ResModel> arrayList = new ArrayList<>();
            arrayList.add(new ResModel(2131558421, 2131689490));
            arrayList.add(new ResModel(2131558422, 2131689491));
            arrayList.add(new ResModel(2131558423, 2131689492));
            arrayList.add(new ResModel(2131558424, 2131689493));
            arrayList.add(new ResModel(2131558425, 2131689494));
            arrayList.add(new ResModel(2131558426, 2131689495));
            arrayList.add(new ResModel(2131558427, 2131689496));
            arrayList.add(new ResModel(2131558428, 2131689497));
            arrayList.add(new ResModel(2131558429, 2131689498));
            arrayList.add(new ResModel(2131558430, 2131689499));
            arrayList.add(new ResModel(2131558431, 2131689500));
            arrayList.add(new ResModel(2131558432, 2131689501));
            arrayList.add(new ResModel(2131558433, 2131689502));
            arrayList.add(new ResModel(2131558434, 2131689503));
            arrayList.add(new ResModel(2131558435, 2131689504));
            arrayList.add(new ResModel(2131558436, 2131689505));
            arrayList.add(new ResModel(2131558437, 2131689506));
            arrayList.add(new ResModel(2131558438, 2131689507));
            arrayList.add(new ResModel(2131558439, 2131689508));
            arrayList.add(new ResModel(2131558440, 2131689509));
            return arrayList;
        }

        /**
         * Color.parseColor turns each "#RRGGBB" string into an int with full alpha; for example
         * "#A4BCDE" becomes 0xFFA4BCDE, which is stored as bigIcon. A malformed string would throw
         * IllegalArgumentException when the list is built.
         */
        public final ArrayList<ResModel> loadColor() {
            ArrayList<ResModel> arrayList = new ArrayList<>();
            arrayList.add(new ResModel(2131558442, Color.parseColor("#A4BCDE")));
            arrayList.add(new ResModel(2131558443, Color.parseColor("#F78F14")));
            arrayList.add(new ResModel(2131558444, Color.parseColor("#C08F50")));
            arrayList.add(new ResModel(2131558445, Color.parseColor("#E3C39C")));
            arrayList.add(new ResModel(2131558446, Color.parseColor("#ECA9AD")));
            arrayList.add(new ResModel(2131558447, Color.parseColor("#D35F65")));
            arrayList.add(new ResModel(2131558448, Color.parseColor("#BDA5A6")));
            arrayList.add(new ResModel(2131558449, Color.parseColor("#A9696C")));
            arrayList.add(new ResModel(2131558450, Color.parseColor("#FC9392")));
            arrayList.add(new ResModel(2131558451, Color.parseColor("#73A5A0")));
            arrayList.add(new ResModel(2131558452, Color.parseColor("#9ACCB1")));
            arrayList.add(new ResModel(2131558453, Color.parseColor("#73A5A0")));
            arrayList.add(new ResModel(2131558454, Color.parseColor("#08703B")));
            arrayList.add(new ResModel(2131558455, Color.parseColor("#798277")));
            arrayList.add(new ResModel(2131558456, Color.parseColor("#5A7DF6")));
            arrayList.add(new ResModel(2131558457, Color.parseColor("#B37FEB")));
            arrayList.add(new ResModel(2131558458, Color.parseColor("#69C0FF")));
            arrayList.add(new ResModel(2131558459, Color.parseColor("#08979C")));
            arrayList.add(new ResModel(2131558460, Color.parseColor("#389E0D")));
            arrayList.add(new ResModel(2131558461, Color.parseColor("#C87B55")));
            return arrayList;
        }

        /**
         * The first entry has no setSize call, so its x, y, width and height stay 0. The other 19
         * entries set all four through setSize(x, y, width, height).
         */
        public final ArrayList<ResModel> loadFrame() {
            ArrayList<ResModel> arrayList = new ArrayList<>();
            arrayList.add(new ResModel(2131558474, 2131689510));
            // Traced example: this entry gets x=19, y=19, width=208 and height=334. setSize
            // returns the same object, so the configured entry can be passed straight to add.
            arrayList.add(new ResModel(2131558475, 2131689511).setSize(19, 19, 208, 334));
            arrayList.add(new ResModel(2131558476, 2131689512).setSize(20, 20, 206, 330));
            arrayList.add(new ResModel(2131558477, 2131689513).setSize(33, 40, 242, 292));
            arrayList.add(new ResModel(2131558478, 2131689514).setSize(27, 27, 202, 296));
            arrayList.add(new ResModel(2131558479, 2131689515).setSize(33, 32, 217, 300));
            arrayList.add(new ResModel(2131558480, 2131689516).setSize(23, 21, 352, 271));
            arrayList.add(new ResModel(2131558481, 2131689517).setSize(45, 45, 198, 285));
            arrayList.add(new ResModel(2131558482, 2131689518).setSize(29, 25, 247, 297));
            arrayList.add(new ResModel(2131558483, 2131689519).setSize(45, 45, 250, 250));
            arrayList.add(new ResModel(2131558484, 2131689520).setSize(8, 44, 218, 296));
            arrayList.add(new ResModel(2131558485, 2131689521).setSize(9, 59, 319, 218));
            arrayList.add(new ResModel(2131558486, 2131689522).setSize(13, 76, 283, 205));
            arrayList.add(new ResModel(2131558487, 2131689523).setSize(22, 102, 281, 204));
            arrayList.add(new ResModel(2131558488, 2131689524).setSize(21, 85, 285, 197));
            arrayList.add(new ResModel(2131558489, 2131689525).setSize(26, 26, 257, 181));
            arrayList.add(new ResModel(2131558490, 2131689526).setSize(28, 28, 230, 230));
            arrayList.add(new ResModel(2131558491, 2131689527).setSize(31, 32, 272, 204));
            arrayList.add(new ResModel(2131558492, 2131689528).setSize(30, 33, 237, 193));
            arrayList.add(new ResModel(2131558493, 2131689529).setSize(19, 20, 168, 249));
            return arrayList;
        }

        /**
         * 20 entries in order of addition. No setSize calls, so placement stays 0.
         */
        public final ArrayList<ResModel> loadGradual() {
            ArrayList<ResModel> arrayList = new ArrayList<>();
            arrayList.add(new ResModel(2131558494, 2131689530));
            arrayList.add(new ResModel(2131558495, 2131689531));
            arrayList.add(new ResModel(2131558496, 2131689532));
            arrayList.add(new ResModel(2131558497, 2131689533));
            arrayList.add(new ResModel(2131558498, 2131689534));
            arrayList.add(new ResModel(2131558499, 2131689535));
            arrayList.add(new ResModel(2131558500, 2131689536));
            arrayList.add(new ResModel(2131558501, 2131689537));
            arrayList.add(new ResModel(2131558502, 2131689538));
            arrayList.add(new ResModel(2131558503, 2131689539));
            arrayList.add(new ResModel(2131558504, 2131689540));
            arrayList.add(new ResModel(2131558505, 2131689541));
            arrayList.add(new ResModel(2131558506, 2131689542));
            arrayList.add(new ResModel(2131558507, 2131689543));
            arrayList.add(new ResModel(2131558508, 2131689544));
            arrayList.add(new ResModel(2131558509, 2131689545));
            arrayList.add(new ResModel(2131558510, 2131689546));
            arrayList.add(new ResModel(2131558511, 2131689547));
            arrayList.add(new ResModel(2131558512, 2131689548));
            arrayList.add(new ResModel(2131558513, 2131689549));
            return arrayList;
        }

        /**
         * 20 entries in order of addition with placement left at 0, built anew on every call.
         */
        public final ArrayList<ResModel> loadSticker() {
            ArrayList<ResModel> arrayList = new ArrayList<>();
            arrayList.add(new ResModel(2131558527, 2131689550));
            arrayList.add(new ResModel(2131558528, 2131689551));
            arrayList.add(new ResModel(2131558529, 2131689552));
            arrayList.add(new ResModel(2131558530, 2131689553));
            arrayList.add(new ResModel(2131558531, 2131689554));
            arrayList.add(new ResModel(2131558532, 2131689555));
            arrayList.add(new ResModel(2131558533, 2131689556));
            arrayList.add(new ResModel(2131558534, 2131689557));
            arrayList.add(new ResModel(2131558535, 2131689558));
            arrayList.add(new ResModel(2131558536, 2131689559));
            arrayList.add(new ResModel(2131558537, 2131689560));
            arrayList.add(new ResModel(2131558538, 2131689561));
            arrayList.add(new ResModel(2131558539, 2131689562));
            arrayList.add(new ResModel(2131558540, 2131689563));
            arrayList.add(new ResModel(2131558541, 2131689564));
            arrayList.add(new ResModel(2131558542, 2131689565));
            arrayList.add(new ResModel(2131558543, 2131689566));
            arrayList.add(new ResModel(2131558544, 2131689567));
            arrayList.add(new ResModel(2131558545, 2131689568));
            arrayList.add(new ResModel(2131558546, 2131689569));
            return arrayList;
        }

        /**
         * 20 entries in order of addition. No setSize calls, so placement stays 0.
         */
        public final ArrayList<ResModel> loadTexture() {
            ArrayList<ResModel> arrayList = new ArrayList<>();
            arrayList.add(new ResModel(2131558548, 2131689570));
            arrayList.add(new ResModel(2131558549, 2131689571));
            arrayList.add(new ResModel(2131558550, 2131689572));
            arrayList.add(new ResModel(2131558551, 2131689573));
            arrayList.add(new ResModel(2131558552, 2131689574));
            arrayList.add(new ResModel(2131558553, 2131689575));
            arrayList.add(new ResModel(2131558554, 2131689576));
            arrayList.add(new ResModel(2131558555, 2131689577));
            arrayList.add(new ResModel(2131558556, 2131689578));
            arrayList.add(new ResModel(2131558557, 2131689579));
            arrayList.add(new ResModel(2131558558, 2131689580));
            arrayList.add(new ResModel(2131558559, 2131689581));
            arrayList.add(new ResModel(2131558560, 2131689582));
            arrayList.add(new ResModel(2131558561, 2131689583));
            arrayList.add(new ResModel(2131558562, 2131689584));
            arrayList.add(new ResModel(2131558563, 2131689585));
            arrayList.add(new ResModel(2131558564, 2131689586));
            arrayList.add(new ResModel(2131558565, 2131689587));
            arrayList.add(new ResModel(2131558566, 2131689588));
            arrayList.add(new ResModel(2131558567, 2131689589));
            return arrayList;
        }
    }

    /**
     * Sets only icon and bigIcon. x, y, width and height keep their default of 0.
     */
    public ResModel(int icon, int bigIcon) {
        this.icon = icon;
        this.bigIcon = bigIcon;
    }

    public final int getBigIcon() {
        return this.bigIcon;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * The arguments go in the order x, y, width, height, which is easy to swap by mistake.
     * Returning this allows chaining, as loadFrame does.
     */
    public final ResModel setSize(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Changes only width. The other placement fields keep whatever setSize or an earlier setter
     * gave them.
     */
    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
