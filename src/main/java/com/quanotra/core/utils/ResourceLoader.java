/*
 * Turns a JSON song score into the ordered list of tile rectangles and owns the textures, fonts
 * and cue sounds they use. The constructor fixes the row heights, screen size and the
 * bracket-token weight table. loadJson stores the score and parses it only when it changes. reload
 * parses again if the list is empty, creates new textures and fonts, and rebinds them into every
 * rectangle through reset. Rectangles built before loadTextureAndFont hold null textures until
 * reset replaces them. dispose frees the graphics and clears the list and saved JSON, so the next
 * loadJson parses again.
 */
package com.quanotra.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.music.Rectangle;
import com.quanotra.core.music.RectangleSpecial;
import com.quanotra.core.music.RectangleStart;
import com.quanotra.core.music.SoundModel;
import com.piano.keyboard.piano.tiles.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceLoader {

    protected Texture mBlueRect;
    protected Texture mTransBlack;
    protected Texture mTBlackRect;
    protected Texture mOverlayRect;
    protected Texture mBottomCircle;
    protected Texture glow;
    protected Texture mLineBg;
    protected Texture mCircle;
    protected Texture mGradientBg;
    public BitmapFont mFontRoboto;
    public BitmapFont mFontRobotoClone;
    public BitmapFont mFontScore;
    /**
     * Maps the text inside a token's square brackets to how many rows it spans.
     * computeScoreBaseString treats any key not listed here as weight 1.
     */
    private HashMap<String, Integer> mMapType = new HashMap<>();
    private int w;
    private int h;
    /**
     * The start rectangle comes first, followed by one rectangle for each melody note, in the
     * order parseJsonMusic builds them. Only dispose empties this list; parsing only adds to it.
     */
    protected Array<Rectangle> mListRec = new Array<>();
    private SoundManager mSoundManager;
    private float mDensity;
    private SoundModel mSoundGameOver;
    private SoundModel mSoundSuccess;
    private Context mContext;
    private final String path = "music/";
    private final String extension = ".mp3";
    private final float mHeightPerCol;
    /**
     * Pixel height of one row, and of the overlay on multi-row rectangles, both scaled by density
     * in the constructor.
     */
    private final float mHeightRecOverlay;
    /**
     * Last score parsed. The empty string means no score has been given, or dispose has cleared
     * it.
     */
    public String mSavedJson = "";


    public ResourceLoader(Context c, float density) {
        mDensity = density;
        // Phones use 150 and 200 density units, and tablets use 250 and 300. For example, a phone
        // at density 2 gets a 300 px row and a 400 px overlay.
        boolean isTablet = c.getResources().getBoolean(R.bool.isTablet);
        if (!isTablet) {
            mHeightPerCol = 150 * density;
            mHeightRecOverlay = 200 * density;
        } else {
            mHeightPerCol = 250 * density;
            mHeightRecOverlay = 300 * density;
        }
        int[] size = getScreenSize(c);
        w = size[0];
        h = size[1];
        mSoundManager = SoundManager.getInstance(c);
        // Bracket weights: for example, a "[JK]" token counts as 6 rows and "[J]" as 4. Both "KM"
        // and "MK" weigh 3.
        mMapType.put("L", 1);
        mMapType.put("M", 1);
        mMapType.put("K", 2);
        mMapType.put("J", 4);
        mMapType.put("JJ", 8);
        mMapType.put("LM", 1);
        mMapType.put("JK", 6);
        mMapType.put("JKL", 7);
        mMapType.put("JL", 5);
        mMapType.put("MK", 3);
        mMapType.put("KM", 3);
        mMapType.put("KL", 3);
        mContext = c;
    }

    public void loadTextureAndFont() {
        //load texture, font
        GameConfig gc = new GameConfig();
        // mBlueRect and mGradientBg load the same GameConfig image path, but as two separate
        // Texture objects that are each disposed separately.
        mBlueRect = new Texture(Gdx.files.internal(gc.getLongRectangleName1(mContext.getApplicationContext())));
        mTransBlack = new Texture(Gdx.files.internal("transparent_black_bg.png"));
        mTBlackRect = new Texture(Gdx.files.internal(gc.getRectangleName1(mContext.getApplicationContext())));
        mOverlayRect = new Texture(Gdx.files.internal(gc.getRectangleOverlay1(mContext.getApplicationContext())));
        mLineBg = new Texture(Gdx.files.internal("line_bg.png"));
        mCircle = new Texture(Gdx.files.internal("circle.png"));
        mGradientBg = new Texture(Gdx.files.internal(gc.getLongRectangleName1(mContext.getApplicationContext())));
        mBottomCircle = new Texture(Gdx.files.internal("unfilled_circle.png"));


        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/RobotoRegular.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Roboto is rendered at 20 px per density unit, so it is 60 px at density 3. Both Roboto
        // fonts come from the same parameters, and the generator is disposed only after both are
        // generated.
        parameter.size = (int) (20 * mDensity);
        parameter.shadowOffsetX = 3;
        parameter.shadowOffsetY = 3;
        parameter.shadowColor = Color.BROWN;
        parameter.color = Color.WHITE;
        mFontRoboto = generator.generateFont(parameter);
        mFontRobotoClone = generator.generateFont(parameter);
        generator.dispose();

        FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(Gdx.files.internal("font/HG.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The score font uses 30 px per density unit, so it is 90 px at density 3.
        parameter1.size = (int) (30 * mDensity);
        parameter1.shadowOffsetX = 3;
        parameter1.shadowOffsetY = 3;
        parameter1.shadowColor = Color.BROWN;
        parameter1.color = Color.CORAL;
        mFontScore = generator1.generateFont(parameter1);
        generator1.dispose();
    }


    /**
     * Gives every existing rectangle the textures and fonts that loadTextureAndFont created most
     * recently, chosen by subtype. Every rectangle also gets the transparent black texture for its
     * pressed state, and then its own reset runs. It must run after each texture reload, because
     * the rectangles keep references to the old objects.
     */
    public void reset() {
        int size = mListRec.size;
        for (int i = 0; i < size; i++) {
            Rectangle rec = mListRec.get(i);
            if (rec instanceof RectangleSpecial) {
                ((RectangleSpecial) rec).mBottomCircle = mBottomCircle;
                ((RectangleSpecial) rec).mOverlay = mOverlayRect;
                ((RectangleSpecial) rec).mLineBg = mLineBg;
                rec.mTextureNormal = mGradientBg;
            } else if (rec instanceof RectangleStart) {
                //replace font and texture

                rec.mTextureNormal = mBlueRect;
                rec.setBitmapFont(mFontRoboto);
            } else {
                rec.mTextureNormal = mTBlackRect;
            }
            rec.mTexturePressed = mTransBlack;
            rec.reset();
        }
    }

    public void loadJson(String json) {
        // An identical string skips parsing, so the same score never adds a second set of
        // rectangles.
        if (!mSavedJson.equals(json)) {
            mSavedJson = json;
            parseJsonMusic();
        }

    }

    public void reload() {
        // The saved JSON would block loadJson, so an empty list with saved JSON is parsed here
        // directly.
        if (mListRec.size == 0 && !TextUtils.isEmpty(mSavedJson)) {
            parseJsonMusic();
        }
        // Textures and fonts must exist before reset, or reset would bind the old or null objects.
        loadTextureAndFont();
        reset();
        initGameOverSound();
        initSuccessSound();
    }

    /**
     * Builds a one-sample model. The SoundManager returns its cached Sound for a path it has
     * already loaded, or null if the asset cannot be opened.
     */
    private void initGameOverSound() {
        String pathGameOverSound = "music/#D-1.mp3";
        Array<Sound> arr = new Array<Sound>();
        Sound s1 = mSoundManager.loadSound(pathGameOverSound);
        arr.add(s1);
        mSoundGameOver = new SoundModel(arr);
    }

    private void initSuccessSound(){
        String pathSuccessSound = "music/success.mp3";
        Array<Sound> arr = new Array<Sound>();
        Sound s1 = mSoundManager.loadSound(pathSuccessSound);
        arr.add(s1);
        mSoundSuccess=new SoundModel(arr);
    }

    /**
     * Valid only after reload has created the model; before that the field is null.
     */
    public void playSoundGameOver() {
        mSoundGameOver.play();
    }

    public void playSoundSuccess(){
        mSoundSuccess.play();
    }

    /**
     * Expects {"musics":[{"scores":[melody, beats], "baseBeats":n}, ...]}. Each melody and beat
     * string is split into ";" sections that are paired by index, so the beat string needs at
     * least as many sections as the melody. Within a section the two "," note lists are walked
     * together. Bracket weights decide how many rows each rectangle spans, and which beat notes
     * are used up along with it.
     */
    private void parseJsonMusic() {
        // count is the index given to each rectangle. The start rectangle takes 1, and each new
        // rectangle takes the next lower index.
        int count = 1;
        long desireScore = 0;
        try {
            int chooseLane = 0;
            // Lane pool 0 to 3. The current lane is taken out before the random pick, so two
            // consecutive rectangles never share a lane.
            Array<Integer> positions = new Array<>();
            positions.add(0);
            positions.add(1);
            positions.add(2);
            positions.add(3);
            Rectangle recStart = new RectangleStart(mBlueRect, mTransBlack,
                    mHeightPerCol, 1, count, w, h, new Array<SoundModel>(), new Array<SoundModel>());
            recStart.setBitmapFont(mFontRoboto);
            mListRec.add(recStart);
            JSONObject obj = new JSONObject(mSavedJson);
            JSONArray array = obj.getJSONArray("musics");
            GameConfig gc = new GameConfig();
            // Every section's baseBeats value is multiplied by this factor to give the time of one
            // row.
            double speedFactor = gc.getGameSpeed1(mContext);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray tempArray = item.getJSONArray("scores");
                String content1 = tempArray.getString(0);
                String content2 = tempArray.getString(1);
                double beatSpeed = item.getDouble("baseBeats") * speedFactor;
                String[] melodySections = content1.split(";");
                String[] beatSections = content2.split(";");

                for (int k = 0; k < melodySections.length; k++) {
                    String[] melodyNotes = melodySections[k].split(",");
                    String[] beatNotes = beatSections[k].split(",");
                    int countBaseBeat = 0, countMusic = 0;
                    int sizeBeat = beatNotes.length, sizeMusic = melodyNotes.length;
                    // compare counts the melody notes since a long beat note was taken, and
                    // savedNumRow is how far that beat note reaches. No beat note is taken again
                    // until compare passes savedNumRow.
                    int compare = 1;
                    int numRow = 0;
                    int savedNumRow = 0;
                    Rectangle savedFirstRect = null;
                    double time = 0;
                    int countT = 1;
                    int totalNumRow = 0;

                    while (countMusic < sizeMusic) {
                        String m1 = melodyNotes[countMusic];
                        String m2;
                        Array<SoundModel> soundLeft = new Array<>();
                        Array<SoundModel> soundRight = new Array<>();
                        String contentInBracket = "";
                        if (m1.length() > 1 && m1.indexOf("[") != -1) {
                            contentInBracket = m1.substring(m1.indexOf("[") + 1,
                                    m1.indexOf("]"));
                        }
                        numRow = 1;
                        boolean isPlaySoundLeft = false;
                        if (countBaseBeat < sizeBeat) {
                            // Example: melody weight 1 against beat "[J]" weight 4 sets
                            // savedNumRow to 4 and compare to 1. The loop then raises compare to
                            // 2, 3 and 4, so the next three melody notes take no beat note.
                            if (compare > savedNumRow) {
                                Log.e("Brokenscreen", "m1 " + m1 + " string m2 " + beatNotes[countBaseBeat]);
                                m2 = beatNotes[countBaseBeat];
                                if (m2.length() > 2) {
                                    String contentBracketBb = m2.substring(m2.indexOf("[") + 1,
                                            m2.indexOf("]"));
                                    float score1 = computeScoreBaseString(contentInBracket);
                                    float score2 = computeScoreBaseString(contentBracketBb);
                                    float compareResult = score1 - score2;
                                    // Equal weights: the rectangle spans that weight, and exactly
                                    // one beat note is used, because parseSound stops as soon as
                                    // the first note reaches numRow.
                                    if (compareResult == 0) {
                                        numRow = (int) score1;
                                        soundRight = parseSound(countBaseBeat, numRow, beatNotes, soundRight);
                                        countBaseBeat++;
                                    } else if (compareResult > 0) {
                                        numRow = (int) (compareResult + 0.5f);
                                        numRow++;
                                        soundRight = parseSound(countBaseBeat, numRow, beatNotes, soundRight);
                                        countBaseBeat += soundRight.size;
                                    } else if (compareResult < 0) {
                                        if (score1 > 1)
                                            numRow = (int) (score1);
                                        else {
                                            numRow = 1;
                                        }
                                        savedNumRow = (int) ((-compareResult) + 0.5f);
                                        savedNumRow++;
                                        compare = 1;
                                        soundLeft = parseSound(countMusic,
                                                numRow, melodyNotes, soundLeft);
                                        soundRight = parseSound(countBaseBeat,
                                                1, beatNotes, soundRight);
                                        countBaseBeat++;
                                        isPlaySoundLeft = true;
                                    }

                                } else {
                                    // A "T" beat entry is read twice, once for each of two melody
                                    // notes, before the beat index moves on. countT records
                                    // whether the first read has happened.
                                    if (m2.equalsIgnoreCase("T")) {
                                        if (countT == 1) {
                                            countT++;
                                        } else {
                                            countT = 1;
                                            countBaseBeat++;
                                        }
                                    } else {
                                        countT = 1;
                                        countBaseBeat++;
                                    }
                                }

                            }

                        }
                        // When the beat logic gave no left sound, the melody token supplies both
                        // the sound and the row count. This replaces any numRow set from the beat
                        // comparison.
                        if (soundLeft.size == 0 && m1.length() > 2) {
                            soundLeft = parseStringToSound(m1);
                            numRow = (int) (computeScoreBaseString(contentInBracket));
                        }
                        // Tokens shorter than two characters never carry a left sound.
                        if (m1.length() < 2) {
                            soundLeft = new Array<>();
                        }

                        // The pool is put back to all four lanes after each pick; only their order
                        // changes.
                        positions.removeValue(chooseLane, true);
                        int nextLane = positions.get(MathUtils.random(0, 2));
                        positions.add(chooseLane);
                        chooseLane = nextLane;
                        Rectangle rect;
                        if (numRow > 1) {
                            // A rectangle spanning numRow rows takes indexes count down to count -
                            // numRow + 1. For example, from count 1 and numRow 3 it takes 0, and
                            // the next rectangle gets -3.
                            count--;
                            rect = new RectangleSpecial(mGradientBg, mTransBlack, mBottomCircle, mLineBg, mOverlayRect,
                                    mHeightPerCol, mHeightRecOverlay, chooseLane, count, w, h, numRow,
                                    soundLeft, soundRight, glow);
                            rect.setPlaySoundLeft(isPlaySoundLeft);
                            count = count + (-numRow + 1);
                            totalNumRow += numRow;
                            desireScore += numRow;
                            time += numRow * beatSpeed;
                        } else {
                            count--;
                            rect = new Rectangle(mTBlackRect, mTransBlack,
                                    mHeightPerCol, chooseLane, count, w, h, soundLeft, soundRight);
                            // A plain row with "M" in brackets adds 7/8 of a beat; every other
                            // plain row adds one full beat.
                            time += contentInBracket.equals("M") ? beatSpeed * 7 / 8 : beatSpeed;
                            totalNumRow++;
                            desireScore++;
                        }
                        Log.e("BrokenscreenNew", "size array 1 " + soundLeft.size + " size array 2 " + soundRight.size + " minimal1 " + melodySections[k] + " minimal 2 " + beatSections[k] + " count " + count);
                        // The first rectangle of each section receives that section's speed once
                        // its last note has been built.
                        if (countMusic == 0) {
                            savedFirstRect = rect;
                        }
                        if (countMusic == sizeMusic - 1) {
                            // Example: a row height of 300, 10 rows and a total time of 5 give 300
                            // * 10 / 59 / 5 / 0.017, which is about 598.
                            float desireSpeed = mHeightPerCol * totalNumRow / 59 / (float) time / 0.017f;
                            savedFirstRect.mDesireSpeed = desireSpeed;
                            Log.e("Debug", "desire speed " + desireSpeed + " calculate " + mHeightPerCol + " total num row " + totalNumRow);
                        }
                        mListRec.add(rect);
                        countMusic++;
                        compare++;
                    }

                }
            }

        } catch (JSONException e) {
            // After a parse failure the list keeps every rectangle added before the error,
            // including the start rectangle.
            e.printStackTrace();
        }
        // desireScore is the total number of rows over the whole score.
        Log.e("ResourceLoader","maximum score "+ desireScore);
    }

    //trả về tỉ trọng của hát khi cộng các scores toạ ra rectangle
    private float computeScoreBaseString(String input) {
        if (mMapType.containsKey(input))
            return mMapType.get(input);
        return 1;
    }

    /**
     * Returns at most one SoundModel. It is empty for a null or short token, for a "<" token
     * without "[", or for a ">" token whose sample does not load. Each sample name is resolved as
     * "music/" + name + ".mp3". For example, a token whose parentheses hold "x.y~z" gives plain
     * samples [x] and fast groups [[y, z]].
     */
    private Array<SoundModel> parseStringToSound(String token) {
        Array<SoundModel> array = new Array<SoundModel>();
        if (!TextUtils.isEmpty(token) && token.length() >= 2) {
            if (token.contains("(")) {
                //get value between ()
                String content = token.substring(token.indexOf("(") + 1,
                        token.indexOf(")"));
                // Each "."-separated part becomes a fast group if it contains "~", or a plain
                // sample otherwise. All the parts go into a single model.
                if (content.contains(".")) {
                    String[] arrT = content.split("\\.");
                    Array<Sound> arrayTemp = new Array<>();
                    Array<Array<Sound>> arrayFastPlay = new Array<>();
                    for (String str : arrT) {
                        if (str.contains("~")) {
                            String[] t = str.split("\\~");
                            Array<Sound> fastGroup = new Array<>();
                            for (String s : t) {
                                Sound loadedSound = getSoundFromAsset(path + s + extension);
                                fastGroup.add(loadedSound);
                            }
                            arrayFastPlay.add(fastGroup);
                        } else {
                            Sound loadedSound = getSoundFromAsset(path + str + extension);
                            arrayTemp.add(loadedSound);
                        }
                    }
                    array.add(new SoundModel(arrayTemp, arrayFastPlay));
                } else {
                    Array<Sound> arrayTemp = new Array<>();
                    Array<Array<Sound>> arrayFastPlay = new Array<>();
                    if (content.contains("~")) {
                        Array<Sound> fastGroup = new Array<>();
                        String[] t = content.split("\\~");
                        for (String s : t) {
                            Sound loadedSound = getSoundFromAsset(path + s + extension);
                            fastGroup.add(loadedSound);
                        }
                        arrayFastPlay.add(fastGroup);
                    } else {
                        Sound loadedSound = getSoundFromAsset(path + content + extension);
                        arrayTemp.add(loadedSound);
                    }
                    array.add(new SoundModel(arrayTemp, arrayFastPlay));
                }
            } else if (token.contains("<")) {
                if (token.indexOf("[") != -1) {
                    // The sample name starts at the third character and ends before "[".
                    String notprefix = token.substring(2, token.indexOf("["));
                    Sound loadedSound = getSoundFromAsset(path + notprefix + extension);
                    Array<Sound> arrayTemp = new Array<>();
                    arrayTemp.add(loadedSound);
                    array.add(new SoundModel(arrayTemp));
                }
            } else if (token.contains(">")) {
                String note;
                // The name ends at "[" when one is present, and at ">" otherwise.
                if (token.indexOf("[") == -1)
                    note = token.substring(0, token.indexOf(">"));
                else {
                    note = token.substring(0, token.indexOf("["));
                }
                Sound loadedSound = getSoundFromAsset(path + note + extension);
                if (loadedSound != null) {
                    Array<Sound> arrayTemp = new Array<>();
                    arrayTemp.add(loadedSound);
                    array.add(new SoundModel(arrayTemp));
                }
            } else {
                Log.e("ResourceLoader", "size array " + token);
                // Any other token must contain "[", and the sample name is everything before it.
                String notprefix = token.substring(0, token.indexOf("["));
                Sound loadedSound = getSoundFromAsset(path + notprefix + extension);
                Array<Sound> arrayTemp = new Array<>();
                arrayTemp.add(loadedSound);
                array.add(new SoundModel(arrayTemp));
            }
        }
        return array;
    }


    private Sound getSoundFromAsset(String path) {
        return mSoundManager.loadSound(path);
    }

    /**
     * Starting at startPos, this adds the sounds of each entry to array, which is returned, and
     * keeps a running weight. Entries shorter than two characters add weight 1 and no sound. The
     * walk stops once the weight reaches countNext or the list ends. For example, with countNext 4
     * and weights 1, 1 and 2, it stops after the third entry.
     */
    private Array<SoundModel> parseSound(int startPos, int countNext, String[] soundsStr, Array<SoundModel> array) {
        String m1;
        int size = soundsStr.length;
        int countCompare = 0;
        for (int i = startPos; i < size; i++) {
            m1 = soundsStr[i];
            if (m1.length() < 2) {
                countCompare++;
            } else {
                String s = "";
                if (m1.indexOf("[") != -1) {
                    s = m1.substring(m1.indexOf("[") + 1, m1.indexOf("]"));
                }
                array.addAll(parseStringToSound(m1));
                float score = computeScoreBaseString(s);
                // The compound assignment casts back to int, so each weight is rounded to the
                // nearest whole number and then added.
                countCompare += (score + 0.5f);
                if (countCompare >= countNext)
                    return array;
            }
        }
        return array;
    }

    public int[] getScreenSize(Context c) {
        Point size = new Point();
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        Display d;
        // From API 13 on, the display size is read with getSize. Older devices use the older width
        // and height getters. The result is {width, height} in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            d = wm.getDefaultDisplay();

            d.getSize(size);
            return new int[]{size.x, size.y};
        } else {
            d = wm.getDefaultDisplay();
            return new int[]{d.getWidth(), d.getHeight()};
        }
    }

    public float getDensity() {
        return mDensity;
    }

    /**
     * Returns the live list itself, so the caller sees every later parse and reset.
     */
    public Array<Rectangle> getArrayRec() {
        return mListRec;
    }

    public void dispose() {
        // A non-null mBlueRect means loadTextureAndFont has run, so the other textures and fonts
        // exist as well.
        if (mBlueRect != null) {
            mBlueRect.dispose();
            mTransBlack.dispose();
            mTBlackRect.dispose();
            mOverlayRect.dispose();
            mBottomCircle.dispose();
            mLineBg.dispose();
            mCircle.dispose();
            mGradientBg.dispose();
            mFontRoboto.dispose();
            mFontRobotoClone.dispose();
            mFontScore.dispose();
            mSoundGameOver.dispose();
            mListRec.clear();
            mSavedJson = "";
        }
    }
}
