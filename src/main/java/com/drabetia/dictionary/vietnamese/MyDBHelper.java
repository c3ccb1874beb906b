package com.drabetia.dictionary.vietnamese;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.zip.ZipInputStream;

import org.apache.commons.codec.language.Soundex;

public class MyDBHelper extends SQLiteOpenHelper {
	private static final int VIE_IDX_START = 321;
	private static final int ENG_IDX_START = 0;
	private static final int TOTAL_TERM_IDX = 580;
	
	public static final String DEF_DELIMILTER = "\u0003";
	public static final String POS_DELIMILTER = "\u0002";
	
	private static final int SUGGEST_LIMIT = 50;
	private static final int RANDOM_LIMIT = 3;
	
	public static final int ENGLISH_START = 87260;
	public static final int DATABASE_SIZE = 42246144;
	private static final int DATABASE_VERSION = 1;
	private static final int DATABASE_VERSION_INTERNAL = 2;
	
	private static final int WORD_MAX_LENGTH = 20;
	
	private static final int RESULT_LIMIT = 10;

	private static final int COMBINE_LIMIT = 5;
	private static final int MAX_COMBINE_LIMIT = 20;
		
	public static final String DB_NAME = "dictPic.jpg";
	private SQLiteDatabase myDataBase; 
	private final Context myContext;
	private final String DB_PATH;

	private static float analyze_percentage = 0.0f;

	// English index entries occupy [ENG_IDX_START, VIE_IDX_START), Vietnamese ones [VIE_IDX_START, TOTAL_TERM_IDX]
	private static TermIndexList[] termIndexList = new TermIndexList[TOTAL_TERM_IDX+1];
	
	Soundex soundex = new Soundex();
	boolean closed = false;
	
	public MyDBHelper(Context context, String DB_PATH) {
		super(context, DB_PATH+DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        this.DB_PATH = DB_PATH;
        closed = false;
        
    }	
	
	/*
	  	   Copies the database from the assets if it is missing or outdated
	  */
	public int createDataBase() {
		int ret = 0;
		boolean dbExist = checkDataBase();

		try {
			if (!dbExist) {
				ret = copyDataBase();
			}
		} catch (Exception e) {
			ret = -2;
		}

		return ret;
	}

	/*
	  	   Check if the database already exists with the expected size and version;
	  	   a database file with a different size or version is deleted
	  */
	public boolean checkDataBase() {
		boolean flag = false;
		try {
			SQLiteDatabase checkDB = null;
			String db_dir = DB_PATH;
			if (db_dir.trim().length() == 0) {
				db_dir = "/data/data/" + myContext.getPackageName() + "/databases/";
			}
			try {
				checkDB = SQLiteDatabase.openDatabase(db_dir + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
				// database does't exist yet.
				SharedClass.appendLog(e);
			}

			if (checkDB != null) {
				File db_file = new File(db_dir + DB_NAME);
				if (db_file.length() == DATABASE_SIZE && checkDB.getVersion() == DATABASE_VERSION) {
					flag = true;
				} else if (db_file.exists()) {
					db_file.delete();
				}
				checkDB.close();
			}
		} catch (Exception e) {
			SharedClass.appendLog(e);
			flag = false;
		}

		return flag;
	}
	
	/*
	  	   Returns the size of the database file in db_dir,
	  	   or 0 if it cannot be opened or does not exist
	  */
	public static long checkDataBase(String db_dir, Context c) {
		long length = 0;
	
		SQLiteDatabase checkDB = null;
		try{
			checkDB = SQLiteDatabase.openDatabase(db_dir+DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){    
			SharedClass.appendLog(e);
		}

		if(checkDB != null){
			checkDB.close();
			File db_file = new File(db_dir+DB_NAME);
			if (db_file.exists()) {
				length = db_file.length();
			}
		}
		
		return length;
	}
	
	/**
    	 * Unzips the database from the local assets-folder into the
    	 * database folder, from where it can be accessed and handled.
    	 * return 0 = no error
    	 *        -1 = unable to transfer data 
    	 * */
	private int copyDataBase() {
		int ret = 0;
		try {
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			ZipInputStream zippedInput = new ZipInputStream(myInput);

			String db_dir = DB_PATH;
			if (db_dir.trim().length() == 0) {
				db_dir = "/data/data/" + myContext.getPackageName() + "/databases/";
			}
			String outFileName = db_dir + DB_NAME;
			
			File directory = new File(db_dir);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			
			
			while(zippedInput.getNextEntry() != null) {
	
				FileOutputStream myOutput = new FileOutputStream(outFileName);
	
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				while ((length = zippedInput.read(buffer))>0){
					myOutput.write(buffer, 0, length);
				}
	
				zippedInput.closeEntry();
	
				//Close the streams
				myOutput.flush();
				myOutput.close();									
	
			}
			
			myInput.close();
			zippedInput.close();			
					
		} catch (Exception e) {
			ret = -1;
			SharedClass.appendLog(e);
		}

		return ret;
	}

	public String getFilePath() {
		String db_dir = DB_PATH;
		if (db_dir.trim().length() == 0) {
			db_dir = "/data/data/" + myContext.getPackageName() + "/databases/";
		}
		return (db_dir + DB_NAME);		
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
		closed = true;
		
		if (chineseWordMap != null) {
			chineseWordMap.clear(); 
		}

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			String db_dir = DB_PATH;
			if (db_dir.trim().length() == 0) {
				db_dir = "/data/data/" + myContext.getPackageName() + "/databases/";
			}
			File db_file = new File(db_dir + DB_NAME);
			if (db_file.exists()) {
				db_file.delete();
			}
		}		
	}

	/**
	 * Copies the database if it is not present yet, and opens it
	 * @return 0 on success, a negative code on error
	 */
	
	public int open() {
		int ret = 0;
		try {
			ret = createDataBase();
		} catch (Exception e) {
			ret = -1;
			SharedClass.appendLog(e);
		}
		
		try {
			myDataBase = this.getWritableDatabase();
			myDataBase.close();
			myDataBase = this.getReadableDatabase();
		} catch (Exception e) {
			ret = -1;
			SharedClass.appendLog(e);
		}
		SharedClass.appendLog(" "+ret);

		return ret;
	}

	public boolean isOpen() {
		boolean ret = false;
		try {
			if (myDataBase != null) {
				ret = myDataBase.isOpen();
			}
		} catch (Exception e) {
			SharedClass.appendLog(e);
		}
		
		return ret;
	}

	public void loadDictionary() {
		SharedClass.appendLog("db dict");
	}
	
	public void loadIndex() {
		termIndexList[0] = new TermIndexList("a", 1);
		termIndexList[1] = new TermIndexList("a ", 2);
		termIndexList[2] = new TermIndexList("a/", 22);
		termIndexList[3] = new TermIndexList("aa", 23);
		termIndexList[4] = new TermIndexList("ab", 25);
		termIndexList[5] = new TermIndexList("ac", 397);
		termIndexList[6] = new TermIndexList("ad", 903);
		termIndexList[7] = new TermIndexList("ae", 1332);
		termIndexList[8] = new TermIndexList("af", 1400);
		termIndexList[9] = new TermIndexList("ag", 1537);
		termIndexList[10] = new TermIndexList("ah", 1687);
		termIndexList[11] = new TermIndexList("ai", 1690);
		termIndexList[12] = new TermIndexList("aj", 1880);
		termIndexList[13] = new TermIndexList("ak", 1881);
		termIndexList[14] = new TermIndexList("al", 1884);
		termIndexList[15] = new TermIndexList("am", 2309);
		termIndexList[16] = new TermIndexList("an", 2535);
		termIndexList[17] = new TermIndexList("ao", 3116);
		termIndexList[18] = new TermIndexList("ap", 3119);
		termIndexList[19] = new TermIndexList("aq", 3458);
		termIndexList[20] = new TermIndexList("ar", 3475);
		termIndexList[21] = new TermIndexList("as", 3923);
		termIndexList[22] = new TermIndexList("at", 4306);
		termIndexList[23] = new TermIndexList("au", 4592);
		termIndexList[24] = new TermIndexList("av", 4854);
		termIndexList[25] = new TermIndexList("aw", 4950);
		termIndexList[26] = new TermIndexList("ax", 5007);
		termIndexList[27] = new TermIndexList("ay", 5025);
		termIndexList[28] = new TermIndexList("az", 5028);
		termIndexList[29] = new TermIndexList("b", 5037);
		termIndexList[30] = new TermIndexList("b/", 5037);
		termIndexList[31] = new TermIndexList("ba", 5038);
		termIndexList[32] = new TermIndexList("bb", 6050);
		termIndexList[33] = new TermIndexList("bc", 6051);
		termIndexList[34] = new TermIndexList("be", 6052);
		termIndexList[35] = new TermIndexList("bi", 7160);
		termIndexList[36] = new TermIndexList("bl", 7607);
		termIndexList[37] = new TermIndexList("bo", 8190);
		termIndexList[38] = new TermIndexList("br", 8771);
		termIndexList[39] = new TermIndexList("bu", 9448);
		termIndexList[40] = new TermIndexList("by", 10056);
		termIndexList[41] = new TermIndexList("c", 10153);
		termIndexList[42] = new TermIndexList("c ", 10153);
		termIndexList[43] = new TermIndexList("ca", 10154);
		termIndexList[44] = new TermIndexList("cd", 11628);
		termIndexList[45] = new TermIndexList("ce", 11630);
		termIndexList[46] = new TermIndexList("ch", 11884);
		termIndexList[47] = new TermIndexList("ci", 12813);
		termIndexList[48] = new TermIndexList("cl", 13041);
		termIndexList[49] = new TermIndexList("cm", 13628);
		termIndexList[50] = new TermIndexList("co", 13629);
		termIndexList[51] = new TermIndexList("cp", 17012);
		termIndexList[52] = new TermIndexList("cr", 17014);
		termIndexList[53] = new TermIndexList("cu", 17667);
		termIndexList[54] = new TermIndexList("cy", 18076);
		termIndexList[55] = new TermIndexList("cz", 18128);
		termIndexList[56] = new TermIndexList("d", 18130);
		termIndexList[57] = new TermIndexList("da", 18130);
		termIndexList[58] = new TermIndexList("dc", 18492);
		termIndexList[59] = new TermIndexList("de", 18493);
		termIndexList[60] = new TermIndexList("dh", 20417);
		termIndexList[61] = new TermIndexList("di", 20418);
		termIndexList[62] = new TermIndexList("do", 22126);
		termIndexList[63] = new TermIndexList("dr", 22695);
		termIndexList[64] = new TermIndexList("du", 23164);
		termIndexList[65] = new TermIndexList("dw", 23386);
		termIndexList[66] = new TermIndexList("dy", 23410);
		termIndexList[67] = new TermIndexList("e", 23452);
		termIndexList[68] = new TermIndexList("ea", 23452);
		termIndexList[69] = new TermIndexList("eb", 23616);
		termIndexList[70] = new TermIndexList("ec", 23626);
		termIndexList[71] = new TermIndexList("ed", 23738);
		termIndexList[72] = new TermIndexList("ee", 23813);
		termIndexList[73] = new TermIndexList("ef", 23819);
		termIndexList[74] = new TermIndexList("eg", 23889);
		termIndexList[75] = new TermIndexList("ei", 23933);
		termIndexList[76] = new TermIndexList("ej", 23948);
		termIndexList[77] = new TermIndexList("ek", 23963);
		termIndexList[78] = new TermIndexList("el", 23967);
		termIndexList[79] = new TermIndexList("em", 24289);
		termIndexList[80] = new TermIndexList("en", 24631);
		termIndexList[81] = new TermIndexList("eo", 25291);
		termIndexList[82] = new TermIndexList("ep", 25293);
		termIndexList[83] = new TermIndexList("eq", 25355);
		termIndexList[84] = new TermIndexList("er", 25437);
		termIndexList[85] = new TermIndexList("es", 25528);
		termIndexList[86] = new TermIndexList("et", 25679);
		termIndexList[87] = new TermIndexList("eu", 25754);
		termIndexList[88] = new TermIndexList("ev", 25785);
		termIndexList[89] = new TermIndexList("ew", 25991);
		termIndexList[90] = new TermIndexList("ex", 25994);
		termIndexList[91] = new TermIndexList("ey", 26929);
		termIndexList[92] = new TermIndexList("f", 26968);
		termIndexList[93] = new TermIndexList("fa", 26968);
		termIndexList[94] = new TermIndexList("fe", 27656);
		termIndexList[95] = new TermIndexList("fi", 28046);
		termIndexList[96] = new TermIndexList("fl", 28804);
		termIndexList[97] = new TermIndexList("fn", 29377);
		termIndexList[98] = new TermIndexList("fo", 29378);
		termIndexList[99] = new TermIndexList("fr", 30230);
		termIndexList[100] = new TermIndexList("fu", 30780);
		termIndexList[101] = new TermIndexList("g", 31138);
		termIndexList[102] = new TermIndexList("ga", 31138);
		termIndexList[103] = new TermIndexList("ge", 31621);
		termIndexList[104] = new TermIndexList("gh", 32019);
		termIndexList[105] = new TermIndexList("gi", 32037);
		termIndexList[106] = new TermIndexList("gl", 32214);
		termIndexList[107] = new TermIndexList("gm", 32463);
		termIndexList[108] = new TermIndexList("gn", 32464);
		termIndexList[109] = new TermIndexList("go", 32483);
		termIndexList[110] = new TermIndexList("gr", 32956);
		termIndexList[111] = new TermIndexList("gu", 33665);
		termIndexList[112] = new TermIndexList("gy", 33889);
		termIndexList[113] = new TermIndexList("h", 33925);
		termIndexList[114] = new TermIndexList("ha", 33925);
		termIndexList[115] = new TermIndexList("he", 34701);
		termIndexList[116] = new TermIndexList("hi", 35304);
		termIndexList[117] = new TermIndexList("ho", 35691);
		termIndexList[118] = new TermIndexList("hr", 36352);
		termIndexList[119] = new TermIndexList("hu", 36354);
		termIndexList[120] = new TermIndexList("hy", 36620);
		termIndexList[121] = new TermIndexList("i", 36792);
		termIndexList[122] = new TermIndexList("ia", 36793);
		termIndexList[123] = new TermIndexList("ib", 36796);
		termIndexList[124] = new TermIndexList("ic", 36800);
		termIndexList[125] = new TermIndexList("id", 36858);
		termIndexList[126] = new TermIndexList("ie", 36953);
		termIndexList[127] = new TermIndexList("if", 36954);
		termIndexList[128] = new TermIndexList("ig", 36961);
		termIndexList[129] = new TermIndexList("il", 36983);
		termIndexList[130] = new TermIndexList("im", 37094);
		termIndexList[131] = new TermIndexList("in", 37658);
		termIndexList[132] = new TermIndexList("io", 40291);
		termIndexList[133] = new TermIndexList("ip", 40305);
		termIndexList[134] = new TermIndexList("ir", 40306);
		termIndexList[135] = new TermIndexList("is", 40416);
		termIndexList[136] = new TermIndexList("it", 40475);
		termIndexList[137] = new TermIndexList("iv", 40533);
		termIndexList[138] = new TermIndexList("j", 40537);
		termIndexList[139] = new TermIndexList("ja", 40537);
		termIndexList[140] = new TermIndexList("je", 40659);
		termIndexList[141] = new TermIndexList("ji", 40771);
		termIndexList[142] = new TermIndexList("jo", 40831);
		termIndexList[143] = new TermIndexList("ju", 41014);
		termIndexList[144] = new TermIndexList("k", 41229);
		termIndexList[145] = new TermIndexList("ka", 41229);
		termIndexList[146] = new TermIndexList("ke", 41259);
		termIndexList[147] = new TermIndexList("kh", 41411);
		termIndexList[148] = new TermIndexList("ki", 41416);
		termIndexList[149] = new TermIndexList("kl", 41595);
		termIndexList[150] = new TermIndexList("kn", 41598);
		termIndexList[151] = new TermIndexList("ko", 41738);
		termIndexList[152] = new TermIndexList("kr", 41755);
		termIndexList[153] = new TermIndexList("ku", 41765);
		termIndexList[154] = new TermIndexList("ky", 41768);
		termIndexList[155] = new TermIndexList("l", 41769);
		termIndexList[156] = new TermIndexList("la", 41769);
		termIndexList[157] = new TermIndexList("lb", 42459);
		termIndexList[158] = new TermIndexList("le", 42460);
		termIndexList[159] = new TermIndexList("li", 42989);
		termIndexList[160] = new TermIndexList("ll", 43694);
		termIndexList[161] = new TermIndexList("lo", 43695);
		termIndexList[162] = new TermIndexList("lt", 44339);
		termIndexList[163] = new TermIndexList("lu", 44340);
		termIndexList[164] = new TermIndexList("ly", 44526);
		termIndexList[165] = new TermIndexList("m", 44552);
		termIndexList[166] = new TermIndexList("ma", 44552);
		termIndexList[167] = new TermIndexList("me", 45824);
		termIndexList[168] = new TermIndexList("mi", 46495);
		termIndexList[169] = new TermIndexList("mk", 47287);
		termIndexList[170] = new TermIndexList("mn", 47288);
		termIndexList[171] = new TermIndexList("mo", 47290);
		termIndexList[172] = new TermIndexList("mr", 48103);
		termIndexList[173] = new TermIndexList("ms", 48104);
		termIndexList[174] = new TermIndexList("mu", 48106);
		termIndexList[175] = new TermIndexList("my", 48490);
		termIndexList[176] = new TermIndexList("n", 48544);
		termIndexList[177] = new TermIndexList("na", 48544);
		termIndexList[178] = new TermIndexList("ne", 48880);
		termIndexList[179] = new TermIndexList("ni", 49325);
		termIndexList[180] = new TermIndexList("no", 49511);
		termIndexList[181] = new TermIndexList("nu", 50013);
		termIndexList[182] = new TermIndexList("ny", 50185);
		termIndexList[183] = new TermIndexList("o", 50193);
		termIndexList[184] = new TermIndexList("oa", 50194);
		termIndexList[185] = new TermIndexList("ob", 50211);
		termIndexList[186] = new TermIndexList("oc", 50424);
		termIndexList[187] = new TermIndexList("od", 50506);
		termIndexList[188] = new TermIndexList("oe", 50536);
		termIndexList[189] = new TermIndexList("of", 50540);
		termIndexList[190] = new TermIndexList("og", 50692);
		termIndexList[191] = new TermIndexList("oh", 50699);
		termIndexList[192] = new TermIndexList("oi", 50702);
		termIndexList[193] = new TermIndexList("ok", 50746);
		termIndexList[194] = new TermIndexList("ol", 50752);
		termIndexList[195] = new TermIndexList("om", 50830);
		termIndexList[196] = new TermIndexList("on", 50858);
		termIndexList[197] = new TermIndexList("oo", 51071);
		termIndexList[198] = new TermIndexList("op", 51081);
		termIndexList[199] = new TermIndexList("or", 51347);
		termIndexList[200] = new TermIndexList("os", 51580);
		termIndexList[201] = new TermIndexList("ot", 51637);
		termIndexList[202] = new TermIndexList("ou", 51652);
		termIndexList[203] = new TermIndexList("ov", 51947);
		termIndexList[204] = new TermIndexList("ow", 52317);
		termIndexList[205] = new TermIndexList("ox", 52342);
		termIndexList[206] = new TermIndexList("oy", 52362);
		termIndexList[207] = new TermIndexList("oz", 52366);
		termIndexList[208] = new TermIndexList("p", 52370);
		termIndexList[209] = new TermIndexList("pa", 52370);
		termIndexList[210] = new TermIndexList("pc", 53484);
		termIndexList[211] = new TermIndexList("pe", 53486);
		termIndexList[212] = new TermIndexList("pf", 54362);
		termIndexList[213] = new TermIndexList("pg", 54363);
		termIndexList[214] = new TermIndexList("ph", 54364);
		termIndexList[215] = new TermIndexList("pi", 54619);
		termIndexList[216] = new TermIndexList("pj", 55075);
		termIndexList[217] = new TermIndexList("pl", 55076);
		termIndexList[218] = new TermIndexList("pn", 55522);
		termIndexList[219] = new TermIndexList("po", 55531);
		termIndexList[220] = new TermIndexList("pp", 56406);
		termIndexList[221] = new TermIndexList("pr", 56407);
		termIndexList[222] = new TermIndexList("ps", 58227);
		termIndexList[223] = new TermIndexList("pt", 58297);
		termIndexList[224] = new TermIndexList("pu", 58300);
		termIndexList[225] = new TermIndexList("py", 58847);
		termIndexList[226] = new TermIndexList("q", 58873);
		termIndexList[227] = new TermIndexList("qu", 58873);
		termIndexList[228] = new TermIndexList("r", 59243);
		termIndexList[229] = new TermIndexList("ra", 59243);
		termIndexList[230] = new TermIndexList("re", 59867);
		termIndexList[231] = new TermIndexList("rh", 62566);
		termIndexList[232] = new TermIndexList("ri", 62604);
		termIndexList[233] = new TermIndexList("ro", 62902);
		termIndexList[234] = new TermIndexList("ru", 63335);
		termIndexList[235] = new TermIndexList("ry", 63609);
		termIndexList[236] = new TermIndexList("s", 63611);
		termIndexList[237] = new TermIndexList("sa", 63611);
		termIndexList[238] = new TermIndexList("sc", 64234);
		termIndexList[239] = new TermIndexList("se", 64872);
		termIndexList[240] = new TermIndexList("sh", 66154);
		termIndexList[241] = new TermIndexList("si", 67008);
		termIndexList[242] = new TermIndexList("sk", 67574);
		termIndexList[243] = new TermIndexList("sl", 67765);
		termIndexList[244] = new TermIndexList("sm", 68171);
		termIndexList[245] = new TermIndexList("sn", 68429);
		termIndexList[246] = new TermIndexList("so", 68645);
		termIndexList[247] = new TermIndexList("sp", 69317);
		termIndexList[248] = new TermIndexList("sq", 70195);
		termIndexList[249] = new TermIndexList("st", 70333);
		termIndexList[250] = new TermIndexList("su", 71838);
		termIndexList[251] = new TermIndexList("sv", 72857);
		termIndexList[252] = new TermIndexList("sw", 72858);
		termIndexList[253] = new TermIndexList("sy", 73121);
		termIndexList[254] = new TermIndexList("t", 73295);
		termIndexList[255] = new TermIndexList("ta", 73295);
		termIndexList[256] = new TermIndexList("te", 73887);
		termIndexList[257] = new TermIndexList("th", 74515);
		termIndexList[258] = new TermIndexList("ti", 75180);
		termIndexList[259] = new TermIndexList("to", 75482);
		termIndexList[260] = new TermIndexList("tr", 76054);
		termIndexList[261] = new TermIndexList("ts", 77061);
		termIndexList[262] = new TermIndexList("tu", 77066);
		termIndexList[263] = new TermIndexList("tv", 77299);
		termIndexList[264] = new TermIndexList("tw", 77300);
		termIndexList[265] = new TermIndexList("ty", 77446);
		termIndexList[266] = new TermIndexList("tz", 77505);
		termIndexList[267] = new TermIndexList("u", 77506);
		termIndexList[268] = new TermIndexList("ub", 77506);
		termIndexList[269] = new TermIndexList("ud", 77510);
		termIndexList[270] = new TermIndexList("ug", 77511);
		termIndexList[271] = new TermIndexList("uh", 77521);
		termIndexList[272] = new TermIndexList("uk", 77522);
		termIndexList[273] = new TermIndexList("ul", 77526);
		termIndexList[274] = new TermIndexList("um", 77565);
		termIndexList[275] = new TermIndexList("un", 77589);
		termIndexList[276] = new TermIndexList("up", 79123);
		termIndexList[277] = new TermIndexList("ur", 79276);
		termIndexList[278] = new TermIndexList("us", 79335);
		termIndexList[279] = new TermIndexList("ut", 79393);
		termIndexList[280] = new TermIndexList("uv", 79430);
		termIndexList[281] = new TermIndexList("ux", 79432);
		termIndexList[282] = new TermIndexList("v", 79433);
		termIndexList[283] = new TermIndexList("va", 79433);
		termIndexList[284] = new TermIndexList("ve", 79703);
		termIndexList[285] = new TermIndexList("vi", 80058);
		termIndexList[286] = new TermIndexList("vo", 80445);
		termIndexList[287] = new TermIndexList("vs", 80630);
		termIndexList[288] = new TermIndexList("vu", 80631);
		termIndexList[289] = new TermIndexList("vy", 80661);
		termIndexList[290] = new TermIndexList("w", 80662);
		termIndexList[291] = new TermIndexList("wa", 80662);
		termIndexList[292] = new TermIndexList("we", 81344);
		termIndexList[293] = new TermIndexList("wh", 81730);
		termIndexList[294] = new TermIndexList("wi", 82043);
		termIndexList[295] = new TermIndexList("wk", 82511);
		termIndexList[296] = new TermIndexList("wo", 82512);
		termIndexList[297] = new TermIndexList("wr", 82820);
		termIndexList[298] = new TermIndexList("wy", 82979);
		termIndexList[299] = new TermIndexList("x", 82980);
		termIndexList[300] = new TermIndexList("xa", 82980);
		termIndexList[301] = new TermIndexList("xe", 82985);
		termIndexList[302] = new TermIndexList("xi", 82990);
		termIndexList[303] = new TermIndexList("xm", 82991);
		termIndexList[304] = new TermIndexList("xr", 82992);
		termIndexList[305] = new TermIndexList("xy", 82996);
		termIndexList[306] = new TermIndexList("y", 83003);
		termIndexList[307] = new TermIndexList("ya", 83003);
		termIndexList[308] = new TermIndexList("ye", 83053);
		termIndexList[309] = new TermIndexList("yi", 83134);
		termIndexList[310] = new TermIndexList("yo", 83142);
		termIndexList[311] = new TermIndexList("yt", 83234);
		termIndexList[312] = new TermIndexList("yu", 83235);
		termIndexList[313] = new TermIndexList("z", 83242);
		termIndexList[314] = new TermIndexList("z ", 83242);
		termIndexList[315] = new TermIndexList("za", 83244);
		termIndexList[316] = new TermIndexList("ze", 83250);
		termIndexList[317] = new TermIndexList("zi", 83281);
		termIndexList[318] = new TermIndexList("zo", 83309);
		termIndexList[319] = new TermIndexList("zu", 83335);
		termIndexList[320] = new TermIndexList("zy", 83337);
		termIndexList[321] = new TermIndexList(" ", 83340);
		termIndexList[322] = new TermIndexList(" s", 83340);
		termIndexList[323] = new TermIndexList(" t", 83342);
		termIndexList[324] = new TermIndexList("a", 83343);
		termIndexList[325] = new TermIndexList("a ", 83343);
		termIndexList[326] = new TermIndexList("ac", 83355);
		termIndexList[327] = new TermIndexList("ai", 83383);
		termIndexList[328] = new TermIndexList("al", 83403);
		termIndexList[329] = new TermIndexList("am", 83405);
		termIndexList[330] = new TermIndexList("an", 83522);
		termIndexList[331] = new TermIndexList("ao", 83930);
		termIndexList[332] = new TermIndexList("ap", 84095);
		termIndexList[333] = new TermIndexList("ar", 84151);
		termIndexList[334] = new TermIndexList("as", 84152);
		termIndexList[335] = new TermIndexList("at", 84160);
		termIndexList[336] = new TermIndexList("au", 84162);
		termIndexList[337] = new TermIndexList("ax", 84177);
		termIndexList[338] = new TermIndexList("ay", 84199);
		termIndexList[339] = new TermIndexList("b", 84200);
		termIndexList[340] = new TermIndexList("ba", 84200);
		termIndexList[341] = new TermIndexList("bb", 86203);
		termIndexList[342] = new TermIndexList("be", 86204);
		termIndexList[343] = new TermIndexList("bi", 86496);
		termIndexList[344] = new TermIndexList("bl", 87466);
		termIndexList[345] = new TermIndexList("bo", 87472);
		termIndexList[346] = new TermIndexList("br", 88334);
		termIndexList[347] = new TermIndexList("bu", 88338);
		termIndexList[348] = new TermIndexList("c", 88788);
		termIndexList[349] = new TermIndexList("c ", 88788);
		termIndexList[350] = new TermIndexList("ca", 88790);
		termIndexList[351] = new TermIndexList("cd", 91371);
		termIndexList[352] = new TermIndexList("ce", 91372);
		termIndexList[353] = new TermIndexList("ch", 91375);
		termIndexList[354] = new TermIndexList("ci", 95501);
		termIndexList[355] = new TermIndexList("cl", 95503);
		termIndexList[356] = new TermIndexList("cm", 95509);
		termIndexList[357] = new TermIndexList("co", 95511);
		termIndexList[358] = new TermIndexList("cr", 97886);
		termIndexList[359] = new TermIndexList("cu", 97888);
		termIndexList[360] = new TermIndexList("cy", 99030);
		termIndexList[361] = new TermIndexList("d", 99032);
		termIndexList[362] = new TermIndexList("d ", 99032);
		termIndexList[363] = new TermIndexList("da", 99033);
		termIndexList[364] = new TermIndexList("de", 99865);
		termIndexList[365] = new TermIndexList("di", 99986);
		termIndexList[366] = new TermIndexList("do", 100246);
		termIndexList[367] = new TermIndexList("dr", 100456);
		termIndexList[368] = new TermIndexList("du", 100459);
		termIndexList[369] = new TermIndexList("e", 100857);
		termIndexList[370] = new TermIndexList("e ", 100858);
		termIndexList[371] = new TermIndexList("ea", 100864);
		termIndexList[372] = new TermIndexList("ec", 100865);
		termIndexList[373] = new TermIndexList("ef", 100869);
		termIndexList[374] = new TermIndexList("el", 100870);
		termIndexList[375] = new TermIndexList("em", 100871);
		termIndexList[376] = new TermIndexList("en", 100888);
		termIndexList[377] = new TermIndexList("eo", 100891);
		termIndexList[378] = new TermIndexList("ep", 100900);
		termIndexList[379] = new TermIndexList("es", 100915);
		termIndexList[380] = new TermIndexList("eu", 100917);
		termIndexList[381] = new TermIndexList("ex", 100919);
		termIndexList[382] = new TermIndexList("f", 100921);
		termIndexList[383] = new TermIndexList("f ", 100921);
		termIndexList[384] = new TermIndexList("fa", 100922);
		termIndexList[385] = new TermIndexList("fe", 100931);
		termIndexList[386] = new TermIndexList("fi", 100932);
		termIndexList[387] = new TermIndexList("fl", 100938);
		termIndexList[388] = new TermIndexList("fo", 100944);
		termIndexList[389] = new TermIndexList("fr", 100950);
		termIndexList[390] = new TermIndexList("fu", 100955);
		termIndexList[391] = new TermIndexList("g", 100957);
		termIndexList[392] = new TermIndexList("ga", 100957);
		termIndexList[393] = new TermIndexList("ge", 101333);
		termIndexList[394] = new TermIndexList("gh", 101337);
		termIndexList[395] = new TermIndexList("gi", 101497);
		termIndexList[396] = new TermIndexList("gl", 103323);
		termIndexList[397] = new TermIndexList("go", 103327);
		termIndexList[398] = new TermIndexList("gr", 103587);
		termIndexList[399] = new TermIndexList("gu", 103594);
		termIndexList[400] = new TermIndexList("h", 103639);
		termIndexList[401] = new TermIndexList("ha", 103639);
		termIndexList[402] = new TermIndexList("he", 104575);
		termIndexList[403] = new TermIndexList("hg", 104740);
		termIndexList[404] = new TermIndexList("hi", 104741);
		termIndexList[405] = new TermIndexList("hl", 105143);
		termIndexList[406] = new TermIndexList("ho", 105147);
		termIndexList[407] = new TermIndexList("hu", 106227);
		termIndexList[408] = new TermIndexList("hy", 106481);
		termIndexList[409] = new TermIndexList("i", 106508);
		termIndexList[410] = new TermIndexList("i ", 106508);
		termIndexList[411] = new TermIndexList("ic", 106510);
		termIndexList[412] = new TermIndexList("il", 106511);
		termIndexList[413] = new TermIndexList("im", 106512);
		termIndexList[414] = new TermIndexList("in", 106527);
		termIndexList[415] = new TermIndexList("io", 106577);
		termIndexList[416] = new TermIndexList("ir", 106583);
		termIndexList[417] = new TermIndexList("is", 106584);
		termIndexList[418] = new TermIndexList("it", 106585);
		termIndexList[419] = new TermIndexList("j", 106627);
		termIndexList[420] = new TermIndexList("ja", 106627);
		termIndexList[421] = new TermIndexList("je", 106633);
		termIndexList[422] = new TermIndexList("ji", 106635);
		termIndexList[423] = new TermIndexList("jo", 106636);
		termIndexList[424] = new TermIndexList("k", 106637);
		termIndexList[425] = new TermIndexList("ka", 106637);
		termIndexList[426] = new TermIndexList("ke", 106648);
		termIndexList[427] = new TermIndexList("kg", 107175);
		termIndexList[428] = new TermIndexList("kh", 107178);
		termIndexList[429] = new TermIndexList("ki", 110354);
		termIndexList[430] = new TermIndexList("km", 110899);
		termIndexList[431] = new TermIndexList("kn", 110900);
		termIndexList[432] = new TermIndexList("ko", 110901);
		termIndexList[433] = new TermIndexList("ku", 110902);
		termIndexList[434] = new TermIndexList("ky", 110903);
		termIndexList[435] = new TermIndexList("l", 111091);
		termIndexList[436] = new TermIndexList("la", 111091);
		termIndexList[437] = new TermIndexList("lb", 113477);
		termIndexList[438] = new TermIndexList("le", 113478);
		termIndexList[439] = new TermIndexList("li", 113702);
		termIndexList[440] = new TermIndexList("lo", 114001);
		termIndexList[441] = new TermIndexList("lt", 115236);
		termIndexList[442] = new TermIndexList("lu", 115237);
		termIndexList[443] = new TermIndexList("ly", 115795);
		termIndexList[444] = new TermIndexList("m", 115879);
		termIndexList[445] = new TermIndexList("ma", 115879);
		termIndexList[446] = new TermIndexList("me", 117253);
		termIndexList[447] = new TermIndexList("mh", 117368);
		termIndexList[448] = new TermIndexList("mi", 117369);
		termIndexList[449] = new TermIndexList("mo", 117577);
		termIndexList[450] = new TermIndexList("ms", 118562);
		termIndexList[451] = new TermIndexList("mu", 118563);
		termIndexList[452] = new TermIndexList("my", 118999);
		termIndexList[453] = new TermIndexList("n", 119016);
		termIndexList[454] = new TermIndexList("na", 119016);
		termIndexList[455] = new TermIndexList("ne", 119349);
		termIndexList[456] = new TermIndexList("ng", 119507);
		termIndexList[457] = new TermIndexList("nh", 124047);
		termIndexList[458] = new TermIndexList("ni", 125794);
		termIndexList[459] = new TermIndexList("no", 125881);
		termIndexList[460] = new TermIndexList("nu", 126558);
		termIndexList[461] = new TermIndexList("ny", 127054);
		termIndexList[462] = new TermIndexList("o", 127056);
		termIndexList[463] = new TermIndexList("o ", 127057);
		termIndexList[464] = new TermIndexList("o,", 127344);
		termIndexList[465] = new TermIndexList("oa", 127345);
		termIndexList[466] = new TermIndexList("ob", 127358);
		termIndexList[467] = new TermIndexList("oc", 127360);
		termIndexList[468] = new TermIndexList("of", 127376);
		termIndexList[469] = new TermIndexList("oh", 127382);
		termIndexList[470] = new TermIndexList("oi", 127384);
		termIndexList[471] = new TermIndexList("ol", 127388);
		termIndexList[472] = new TermIndexList("om", 127394);
		termIndexList[473] = new TermIndexList("on", 127420);
		termIndexList[474] = new TermIndexList("op", 127607);
		termIndexList[475] = new TermIndexList("ot", 127610);
		termIndexList[476] = new TermIndexList("ou", 127617);
		termIndexList[477] = new TermIndexList("ov", 127620);
		termIndexList[478] = new TermIndexList("ox", 127623);
		termIndexList[479] = new TermIndexList("oz", 127628);
		termIndexList[480] = new TermIndexList("p", 127629);
		termIndexList[481] = new TermIndexList("pa", 127629);
		termIndexList[482] = new TermIndexList("pe", 127633);
		termIndexList[483] = new TermIndexList("ph", 127647);
		termIndexList[484] = new TermIndexList("pi", 129736);
		termIndexList[485] = new TermIndexList("pj", 129755);
		termIndexList[486] = new TermIndexList("pl", 129756);
		termIndexList[487] = new TermIndexList("po", 129762);
		termIndexList[488] = new TermIndexList("pr", 129769);
		termIndexList[489] = new TermIndexList("ps", 129777);
		termIndexList[490] = new TermIndexList("pu", 129778);
		termIndexList[491] = new TermIndexList("py", 129779);
		termIndexList[492] = new TermIndexList("q", 129780);
		termIndexList[493] = new TermIndexList("qu", 129780);
		termIndexList[494] = new TermIndexList("r", 130792);
		termIndexList[495] = new TermIndexList("ra", 130792);
		termIndexList[496] = new TermIndexList("re", 131157);
		termIndexList[497] = new TermIndexList("ri", 131202);
		termIndexList[498] = new TermIndexList("ro", 131237);
		termIndexList[499] = new TermIndexList("ru", 131385);
		termIndexList[500] = new TermIndexList("s", 131641);
		termIndexList[501] = new TermIndexList("s ", 131641);
		termIndexList[502] = new TermIndexList("sa", 131645);
		termIndexList[503] = new TermIndexList("sc", 132352);
		termIndexList[504] = new TermIndexList("se", 132356);
		termIndexList[505] = new TermIndexList("sh", 132385);
		termIndexList[506] = new TermIndexList("si", 132394);
		termIndexList[507] = new TermIndexList("sk", 132564);
		termIndexList[508] = new TermIndexList("sl", 132566);
		termIndexList[509] = new TermIndexList("sn", 132570);
		termIndexList[510] = new TermIndexList("so", 132574);
		termIndexList[511] = new TermIndexList("sp", 133104);
		termIndexList[512] = new TermIndexList("st", 133111);
		termIndexList[513] = new TermIndexList("su", 133118);
		termIndexList[514] = new TermIndexList("sw", 138590);
		termIndexList[515] = new TermIndexList("t", 138591);
		termIndexList[516] = new TermIndexList("ta", 138591);
		termIndexList[517] = new TermIndexList("te", 140014);
		termIndexList[518] = new TermIndexList("th", 140152);
		termIndexList[519] = new TermIndexList("ti", 145098);
		termIndexList[520] = new TermIndexList("to", 146987);
		termIndexList[521] = new TermIndexList("tr", 147606);
		termIndexList[522] = new TermIndexList("tt", 150069);
		termIndexList[523] = new TermIndexList("tu", 150070);
		termIndexList[524] = new TermIndexList("tv", 151058);
		termIndexList[525] = new TermIndexList("tw", 151062);
		termIndexList[526] = new TermIndexList("ty", 151063);
		termIndexList[527] = new TermIndexList("u", 151141);
		termIndexList[528] = new TermIndexList("u ", 151142);
		termIndexList[529] = new TermIndexList("ua", 151160);
		termIndexList[530] = new TermIndexList("uc", 151182);
		termIndexList[531] = new TermIndexList("ue", 151188);
		termIndexList[532] = new TermIndexList("ui", 151189);
		termIndexList[533] = new TermIndexList("um", 151195);
		termIndexList[534] = new TermIndexList("un", 151196);
		termIndexList[535] = new TermIndexList("uo", 151239);
		termIndexList[536] = new TermIndexList("up", 151335);
		termIndexList[537] = new TermIndexList("ur", 151338);
		termIndexList[538] = new TermIndexList("uu", 151341);
		termIndexList[539] = new TermIndexList("uy", 151357);
		termIndexList[540] = new TermIndexList("v", 151409);
		termIndexList[541] = new TermIndexList("va", 151409);
		termIndexList[542] = new TermIndexList("ve", 152453);
		termIndexList[543] = new TermIndexList("vi", 152757);
		termIndexList[544] = new TermIndexList("vo", 153243);
		termIndexList[545] = new TermIndexList("vs", 153716);
		termIndexList[546] = new TermIndexList("vu", 153717);
		termIndexList[547] = new TermIndexList("vv", 154040);
		termIndexList[548] = new TermIndexList("w", 154041);
		termIndexList[549] = new TermIndexList("we", 154041);
		termIndexList[550] = new TermIndexList("wh", 154044);
		termIndexList[551] = new TermIndexList("wi", 154049);
		termIndexList[552] = new TermIndexList("wo", 154050);
		termIndexList[553] = new TermIndexList("wy", 154052);
		termIndexList[554] = new TermIndexList("x", 154053);
		termIndexList[555] = new TermIndexList("x ", 154053);
		termIndexList[556] = new TermIndexList("xa", 154054);
		termIndexList[557] = new TermIndexList("xe", 154330);
		termIndexList[558] = new TermIndexList("xi", 154687);
		termIndexList[559] = new TermIndexList("xo", 154759);
		termIndexList[560] = new TermIndexList("xq", 154905);
		termIndexList[561] = new TermIndexList("xu", 154906);
		termIndexList[562] = new TermIndexList("xy", 155209);
		termIndexList[563] = new TermIndexList("y", 155210);
		termIndexList[564] = new TermIndexList("y ", 155211);
		termIndexList[565] = new TermIndexList("ya", 155340);
		termIndexList[566] = new TermIndexList("ye", 155341);
		termIndexList[567] = new TermIndexList("yo", 155441);
		termIndexList[568] = new TermIndexList("yu", 155442);
		termIndexList[569] = new TermIndexList("z", 155443);
		termIndexList[570] = new TermIndexList("z ", 155443);
		termIndexList[571] = new TermIndexList("ze", 155445);
		termIndexList[572] = new TermIndexList("zi", 155447);
		termIndexList[573] = new TermIndexList("zo", 155449);
		termIndexList[574] = new TermIndexList("đ", 155451);
		termIndexList[575] = new TermIndexList("đa", 155451);
		termIndexList[576] = new TermIndexList("đe", 157352);
		termIndexList[577] = new TermIndexList("đi", 157876);
		termIndexList[578] = new TermIndexList("đo", 158978);
		termIndexList[579] = new TermIndexList("đu", 160508);
		termIndexList[580] = new TermIndexList("**", 161494);
		SharedClass.appendLog("db index");
	
	}
	
	private static HashMap<String, String> chineseWordMap = new HashMap<String, String>();
	/**
	 * Convert Traditional Chinese to Simplified Chinese
	 */
	public String convertTradToSimpChinese(String tradWordCode) {
		if (chineseWordMap.containsKey(tradWordCode)) {
			return chineseWordMap.get(tradWordCode);
		}
		return tradWordCode;
	}

	/**
	 * Convert Chinese Traditional to Simplified
	 */
	public String tradToSimpChinese(String sentence) {
		char[] character = sentence.toCharArray();
		
		StringBuilder convertedSentence = new StringBuilder(character.length);
		for (int i = 0; i < character.length; i++) {
			String tradWordCode = Integer.toHexString(character[i] | 0x10000).substring(1).toUpperCase();
			String simpWordCode = convertTradToSimpChinese(tradWordCode);
			convertedSentence.append(Character.toChars(Integer.parseInt(simpWordCode, 16))[0]);
		}

		return convertedSentence.toString();
	}
	
	public String migrateOldFavorite(String id) {
		String ret = "";
		String prepare_query = "SELECT wordList_id FROM migrationList WHERE _id = ?;";
		Cursor cursor = myDataBase.rawQuery(prepare_query, new String[] {"" + id});
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getString(0);
		}
		cursor.close();
		return ret;
	}

	
	public static boolean isEnglish(int id) {
		boolean ret = false;
		if (id <=0 || id >= ENGLISH_START) {
			ret = true;
		}
		return ret;
	}

	private String modifyTheDefinition(String def) {
		return def;
	}
	
	public LinkedHashMap<String, ArrayList<String>> getSelectedDefinition(int id, String displayWord) {
		LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		map.put("WORD_KEY", new ArrayList<String>());
		map.get("WORD_KEY").add(displayWord);		
		map.get("WORD_KEY").add(""+id);
		
		String prepare_query = "SELECT posTypes, explanations FROM vieWordList WHERE vieWordList._id = "+ id+" ;";
		if (isEnglish(id)) {
			prepare_query = "SELECT posTypes, explanations FROM engWordList WHERE engWordList._id = "+ id+" ;";
		}

		Cursor cursor = myDataBase.rawQuery(prepare_query, null);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			do {
				String add_Def = "";
				String rawDef = cursor.getString(1);
				String rawPos = cursor.getString(0);
				if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
					String def_list[] = rawDef.split(POS_DELIMILTER);
					String pos_list[] = rawPos.split(POS_DELIMILTER);
					if (def_list.length == pos_list.length) {
						for (int i = 0; i < Math.min(RANDOM_LIMIT, pos_list.length); i++) {
							String posStr = pos_list[i].trim();
							String defStr = def_list[i].trim();
							if (posStr.length() != 0 && defStr.length() != 0) {
								String pos = SharedClass.wordUsageType(myContext, StringDecrypter.decryptEncryptedCode(posStr, id));

								String defs[] = defStr.split(DEF_DELIMILTER);
								add_Def = defs[0];
								if (!isEnglish(id)) {
									add_Def = modifyTheDefinition(add_Def);
								}
								if (!map.containsKey(add_Def)) {
									map.put(add_Def, new ArrayList<String>());
								}
								if (!map.get(add_Def).contains(pos)) {
									map.get(add_Def).add(pos);
								}
							}
						}
					}
				}
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return map;
	}
	
	
	public LinkedHashMap<String, ArrayList<String>> getRandomWord(String lang) {
		LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		
		String prepare_query = "";
		if (lang.equals("vie")) {
			prepare_query = "SELECT _id, displayWord FROM vieWordList WHERE isSelectable = 1 ORDER BY RANDOM() LIMIT 1;";
		} else if (lang.equals("eng")) {
			prepare_query = "SELECT _id, displayWord FROM engWordList WHERE isSelectable = 1 ORDER BY RANDOM() LIMIT 1;";
		} else {
			Random rand = new Random();
			int type = rand.nextInt(2);
			if (type == 0) {
				prepare_query = "SELECT _id, displayWord FROM vieWordList WHERE isSelectable = 1 ORDER BY RANDOM() LIMIT 1;";
			} else {
				prepare_query = "SELECT _id, displayWord FROM engWordList WHERE isSelectable = 1 ORDER BY RANDOM() LIMIT 1;";				
			}
		}

		Cursor cursor = myDataBase.rawQuery(prepare_query, null);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			String word = cursor.getString(1);
			String id = cursor.getString(0);
			cursor.close();
			map = getSelectedDefinition(Integer.parseInt(id), word);
		} else {
			cursor.close();
		}
		return map;
	}

	public String getWordById(String id) {
		String word = "";
		if (id.trim().length() == 0) return word;
		
		String prepare_query = "SELECT displayWord FROM wordList WHERE _id=" + id + ";";
		if (isEnglish(Integer.parseInt(id))) {
			prepare_query = "SELECT displayWord FROM engWordList WHERE _id=" + id + ";";
		} else {
			prepare_query = "SELECT displayWord FROM vieWordList WHERE _id=" + id + ";";			
		}

		Cursor cursor = myDataBase.rawQuery(prepare_query, null);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			word = cursor.getString(0);
			cursor.close();
		} else {
			cursor.close();
			word = id;
		}
		
		return word;		
	}

	public int getIdByWord(String word) {
		int ret = 0;
		String word_space = word.replaceAll("  "," ");
		String word_removed = word_space.replaceAll("-|\\.","");
		String queryWord = word_removed.trim().toLowerCase();
		if (queryWord.length() > 0) {
			String prepare_query = "SELECT (vieWordList._id) AS id FROM indexWordList, ref_indexWordList, vieWordList "
					+ "WHERE indexWordList._id = ref_indexWordList.indexWordList_id AND vieWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "UNION SELECT (engWordList._id) AS id FROM indexWordList, ref_indexWordList, engWordList "
					+ "WHERE indexWordList._id = ref_indexWordList.indexWordList_id AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "ORDER BY id DESC" ;
			Cursor cursor = myDataBase.rawQuery(prepare_query, new String[] {queryWord, queryWord});
			if (cursor != null) {
				if(cursor.getCount()>0){
					cursor.moveToFirst();
					ret = cursor.getInt(0);
					cursor.close();
					return ret;
				} else {
					cursor.close();					
				}
			} 
			
			prepare_query = "SELECT (vieWordList._id) AS id FROM vieWordList WHERE displayWord = ?  ORDER BY id DESC";
			cursor = myDataBase.rawQuery(prepare_query, new String[] {queryWord});
			if (cursor != null) {
				if(cursor.getCount()>0){
					cursor.moveToFirst();
					ret = cursor.getInt(0);
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
		return ret;		
	}

	public SearchResults[] searchForSuggestions(String word, boolean eng_first, boolean search_pinyin) {

		String raw_word = SearchResultList.removeAccents(word);
		String query_word = word.toLowerCase().trim().replaceAll(" +", " ").replace(":", "")+"%";
		int upperEngIndexListId = -1;
		int lowerEngIndexListId = -1;

		int upperVieIndexListId = -1;
		int lowerVieIndexListId = -1;

		String subQueryWord = "";
		if (query_word.length() > 1 && !(""+query_word.charAt(1)).equals("%") && !(""+query_word.charAt(1)).equals("_")) {
			subQueryWord = query_word.substring(0, 2);
		} else if (query_word.length() > 0) {
			subQueryWord = query_word.substring(0, 1);
		}
		for (int i=ENG_IDX_START; i<VIE_IDX_START; i++) {
			String indexWord = termIndexList[i].getIndexWord();
			if (subQueryWord.equals(indexWord)) {
				upperEngIndexListId = termIndexList[i].getIndexListId();
				if (subQueryWord.trim().length() == 1) {
					for (int j=i+1; j<=VIE_IDX_START; j++) {
						if (termIndexList[j].getIndexWord().length() == 1) {
							lowerEngIndexListId = termIndexList[j].getIndexListId();
							break;
						}
					}
				} else {
					lowerEngIndexListId = termIndexList[i+1].getIndexListId();
				}
				break;
			}
		}
	
		for (int i=VIE_IDX_START; i<TOTAL_TERM_IDX; i++) {
			String indexWord = termIndexList[i].getIndexWord();
			if (subQueryWord.equals(indexWord)) {
				upperVieIndexListId = termIndexList[i].getIndexListId();
				if (subQueryWord.trim().length() == 1) {
					for (int j=i+1; j<=TOTAL_TERM_IDX; j++) {
						if (termIndexList[j].getIndexWord().length() == 1 || j == TOTAL_TERM_IDX) {
							lowerVieIndexListId = termIndexList[j].getIndexListId();
							break;
						}
					}
				} else {
					lowerVieIndexListId = termIndexList[i+1].getIndexListId();
				}
				break;
			}
		}
		
		if ((upperEngIndexListId == -1 && lowerEngIndexListId == -1) || (upperVieIndexListId == -1 && lowerVieIndexListId == -1)) {
			query_word = SearchResultList.removeAccents(word).toLowerCase().trim().replaceAll(" +", " ").replace(":", "")+"%";
			if (query_word.length() > 1 && !(""+query_word.charAt(1)).equals("%") && !(""+query_word.charAt(1)).equals("_")) {
				subQueryWord = query_word.substring(0, 2);
			} else if (query_word.length() > 0) {
				subQueryWord = query_word.substring(0, 1);
			}
			for (int i=ENG_IDX_START; i<VIE_IDX_START; i++) {
				String indexWord = termIndexList[i].getIndexWord();
				if (subQueryWord.equals(indexWord)) {
					upperEngIndexListId = termIndexList[i].getIndexListId();
					if (subQueryWord.trim().length() == 1) {
						for (int j=i+1; j<=VIE_IDX_START; j++) {
							if (termIndexList[j].getIndexWord().length() == 1) {
								lowerEngIndexListId = termIndexList[j].getIndexListId();
								break;
							}
						}
					} else {
						lowerEngIndexListId = termIndexList[i+1].getIndexListId();
					}
					break;
				}
			}
	
			for (int i=VIE_IDX_START; i<TOTAL_TERM_IDX; i++) {
				String indexWord = termIndexList[i].getIndexWord();
				if (subQueryWord.equals(indexWord)) {
					upperVieIndexListId = termIndexList[i].getIndexListId();
					if (subQueryWord.trim().length() == 1) {
						for (int j=i+1; j<=TOTAL_TERM_IDX; j++) {
							if (termIndexList[j].getIndexWord().length() == 1 || j == TOTAL_TERM_IDX) {
								lowerVieIndexListId = termIndexList[j].getIndexListId();							
								break;
							}
						}
					} else {
						lowerVieIndexListId = termIndexList[i+1].getIndexListId();										
					}
					break;
				}
			}
		}
		
		SharedClass.appendLog(query_word+" "+upperVieIndexListId+" "+lowerVieIndexListId);

		ArrayList<SearchResults> result_list = new ArrayList<SearchResults>();
		ArrayList<SearchResultList> suggestWordArray = new ArrayList<SearchResultList>();
		
		String displayWord;
		String raw_displayWord;
		int id;

		Cursor cursor = myDataBase.rawQuery("SELECT DISTINCT(engWordList._id), engWordList.displayWord FROM indexWordList, ref_indexWordList, engWordList "
				+ "WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id "
				+ "AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord LIKE ? "
				+ " LIMIT ?;", 
				new String[] {upperEngIndexListId+"", lowerEngIndexListId+"", query_word, SUGGEST_LIMIT+""});
		if (cursor != null) {
			if(cursor.getCount()>0){
				cursor.moveToFirst();

				do {
					displayWord = cursor.getString(1);
					id = cursor.getInt(0);
					raw_displayWord = SearchResultList.removeAccents(displayWord);
					if (displayWord.trim().length() > word.length()) {
						suggestWordArray.add(new SearchResultList(id, displayWord, raw_displayWord, "", raw_displayWord.toLowerCase().indexOf(raw_word.toLowerCase())));
					} else {
						suggestWordArray.add(new SearchResultList(id, displayWord, raw_displayWord, "", -1));							
					}
					
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		cursor = myDataBase.rawQuery("SELECT DISTINCT(vieWordList._id), vieWordList.displayWord FROM indexWordList, ref_indexWordList, vieWordList "
				+ "WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id "
				+ "AND vieWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord LIKE ? "
				+ " LIMIT ?;", 
				new String[] {upperVieIndexListId+"", lowerVieIndexListId+"", query_word, SUGGEST_LIMIT+""});
		if (cursor != null) {
			if(cursor.getCount()>0){
				cursor.moveToFirst();

				do {
					displayWord = cursor.getString(1);
					id = cursor.getInt(0);
					raw_displayWord = SearchResultList.removeAccents(displayWord);
					if (displayWord.trim().length() > word.length()) {
						suggestWordArray.add(new SearchResultList(id, displayWord, raw_displayWord, "", raw_displayWord.toLowerCase().indexOf(raw_word.toLowerCase())));
					} else {
						suggestWordArray.add(new SearchResultList(id, displayWord, raw_displayWord, "", -1));							
					}
					
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		if (suggestWordArray.size() == 0) {
			cursor = myDataBase.rawQuery("SELECT DISTINCT(engWordList._id), engWordList.displayWord FROM indexWordList, ref_indexWordList, engWordList "
					+ "WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord LIKE ? "
					+ " LIMIT ?;", 
					new String[] {upperEngIndexListId+"", lowerEngIndexListId+"", raw_word, SUGGEST_LIMIT+""});
			if (cursor != null) {
				if(cursor.getCount()>0){
					cursor.moveToFirst();
	
					do {
						displayWord = cursor.getString(1);
						id = cursor.getInt(0);
						raw_displayWord = SearchResultList.removeAccents(displayWord);
						if (displayWord.trim().length() > word.length()) {
							suggestWordArray.add(new SearchResultList(id, displayWord, raw_displayWord, "", raw_displayWord.toLowerCase().indexOf(raw_word.toLowerCase())));
						} else {
							suggestWordArray.add(new SearchResultList(id, displayWord, raw_displayWord, "", -1));							
						}
						
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
	
			cursor = myDataBase.rawQuery("SELECT DISTINCT(vieWordList._id), vieWordList.displayWord FROM indexWordList, ref_indexWordList, vieWordList "
					+ "WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND vieWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord LIKE ? "
					+ " LIMIT ?;", 
					new String[] {upperVieIndexListId+"", lowerVieIndexListId+"", raw_word, SUGGEST_LIMIT+""});
			if (cursor != null) {
				if(cursor.getCount()>0){
					cursor.moveToFirst();
	
					do {
						displayWord = cursor.getString(1);
						id = cursor.getInt(0);
						raw_displayWord = SearchResultList.removeAccents(displayWord);
						if (displayWord.trim().length() > word.length()) {
							suggestWordArray.add(new SearchResultList(id, displayWord, raw_displayWord, "", raw_displayWord.toLowerCase().indexOf(raw_word.toLowerCase())));
						} else {
							suggestWordArray.add(new SearchResultList(id, displayWord, raw_displayWord, "", -1));							
						}
						
					} while (cursor.moveToNext());
				}
				cursor.close();
			}			
		}
		Collections.sort(suggestWordArray, new Comparator<SearchResultList>() {
			@Override
			public int compare(SearchResultList objLeft, SearchResultList objRight) {
				if (objLeft.getCount() > objRight.getCount()) {
					return 1;
				}
				else if (objLeft.getCount() < objRight.getCount()) {
					return -1;
				}
				if (objLeft.getPinyin().toLowerCase().compareTo(objRight.getPinyin().toLowerCase()) > 0) {
					return 1;
				}
				else if (objLeft.getPinyin().toLowerCase().compareTo(objRight.getPinyin().toLowerCase()) < 0) {
					return -1;
				}
				if (objLeft.getDisplayWord().toLowerCase().compareTo(objRight.getDisplayWord().toLowerCase()) > 0) {
					return 1;
				}
				else if (objLeft.getDisplayWord().toLowerCase().compareTo(objRight.getDisplayWord().toLowerCase()) < 0) {
					return -1;
				}
				if (objLeft.getPinyin().length() > objRight.getPinyin().length()) {
					return 1;
				}
				else if (objLeft.getPinyin().length() < objRight.getPinyin().length()) {
					return -1;
				}
				if (objLeft.getDisplayWord().length() > objRight.getDisplayWord().length()) {
					return 1;
				}
				else if (objLeft.getDisplayWord().length() < objRight.getDisplayWord().length()) {
					return -1;
				}
				return 0;
			}
			
		});
		
		if (suggestWordArray.size() > 0) {
			result_list.add(new SearchResults("suggest", suggestWordArray));
		}
		
		ArrayList<SearchResultList> cacheList = SharedClass.getOnlineCacheList(myContext, word);
		if (cacheList.size() > 0) {
			result_list.add(new SearchResults("cache", cacheList));
		}

		return result_list.toArray(new SearchResults[result_list.size()]);
	}

	public HashMap<String, ArrayList<String>> getFirstDefinitionForPos(int wordId, String chi_type) {
		HashMap<String, ArrayList<String>> def_map = new HashMap<String, ArrayList<String>>();
		String sql;
		if (wordId < ENGLISH_START) {
			sql = "SELECT displayWord,  explanations FROM vieWordList WHERE _id = ?;";		
		} else {
			sql = "SELECT displayWord,  explanations, US_phonetic, UK_phonetic FROM engWordList WHERE _id = ?;";
		}
		Cursor cursor = myDataBase.rawQuery(sql, new String[] {""+wordId});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String displayWord =cursor.getString(0);

					String def = cursor.getString(1);
					if (def.trim().length() > 0){
						def_map.put(displayWord, new ArrayList<String>());
						ArrayList<String> def_list = def_map.get(displayWord);
						String pos_def_list[] = def.split(POS_DELIMILTER);
						for(String def_str:pos_def_list) {
							if (def_str.trim().length() == 0) continue;
							String defs[] = def_str.split(DEF_DELIMILTER);
							String add_Def = defs[0];
							if (!isEnglish(wordId)) {
								add_Def = modifyTheDefinition(add_Def);
							}
							if (!def_list.contains(add_Def)) {
								def_list.add(add_Def);
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return def_map;
	}
	
	public HashMap<String, String> getBasicInfoForWord(int id) {
		HashMap<String, String> info_map = new HashMap<String, String>();

		String sql;
		if (isEnglish(id)) {
			sql = "SELECT displayWord, US_phonetic, UK_phonetic FROM engWordList WHERE _id = ?;";	
		} else {
			sql = "SELECT displayWord FROM vieWordList WHERE _id = ?;";
		}

		Cursor cursor = myDataBase.rawQuery(sql, new String[] {""+id});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					info_map.put("word", cursor.getString(0));
					if (isEnglish(id)) {
						info_map.put("US_chsWord", StringDecrypter.decrypt(cursor.getString(1)));
						info_map.put("UK_pinyin", StringDecrypter.decrypt(cursor.getString(2)));
					} else {
						info_map.put("US_chsWord", "");
						info_map.put("UK_pinyin", "");
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} 
		return info_map;
	}

	
	public ArrayList<Integer> getExplanationOrderForWord(int wordId, String chiType) {
		ArrayList<Integer> list = new ArrayList<Integer> ();
		String sql;
		sql = "SELECT DISTINCT explainOrder FROM exampleList WHERE exampleList.wordList_id = ?";
		Cursor cursor = myDataBase.rawQuery(sql, new String[] {""+wordId});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					int order = cursor.getInt(0);
					if (!list.contains(order)) {
						list.add(order);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	
	
	public LinkedHashMap<String, ArrayList<String>> getDefinitionForWord(int wordId) {
		LinkedHashMap<String, ArrayList<String>> def_map = new LinkedHashMap<String, ArrayList<String>>();

		String sql;
		if (isEnglish(wordId)) {
			sql = "SELECT posTypes, explanations  FROM engWordList WHERE _id = ?;";
		} else {
			sql = "SELECT posTypes, explanations  FROM vieWordList WHERE _id = ?;";
		}
		Cursor cursor = myDataBase.rawQuery(sql, new String[] {wordId+""});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int count = 0;
				do {
					String rawDef = cursor.getString(1);
					String rawPos = cursor.getString(0);
					if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
						String def_list[] = rawDef.split(POS_DELIMILTER);
						String pos_list[] = rawPos.split(POS_DELIMILTER);
						if (def_list.length == pos_list.length) {
							for (int i = 0; i < pos_list.length; i++) {
								String posStr = pos_list[i].trim();
								String defStr = def_list[i].trim();
								if (posStr.length() != 0 && defStr.length() != 0) {
									String pos = SharedClass.wordUsageType(myContext, StringDecrypter.decryptEncryptedCode(posStr, wordId));
									if (pos.length() > 0 && !def_map.containsKey("")) {
										def_map.put("", new ArrayList<String>());
									}
		
									if (!def_map.containsKey(pos)) {
										def_map.put(pos, new ArrayList<String>());
									}
									ArrayList<String> def_str_list = def_map.get(pos); 
									
									String defs[] = defStr.split(DEF_DELIMILTER);
									for (int j = 0; j < defs.length; j++) {
										count ++;
										String add_Def = defs[j];
										if (!isEnglish(wordId)) {
											add_Def = modifyTheDefinition(add_Def);
										}
										// entries are stored as "<number>|<definition>"
										boolean exist = false;
										for (String def: def_str_list) {
											String storedDef = def.split("\\|")[1];
											if (storedDef.equals(add_Def)) {
												exist = true;
												break;
											}
										}
										if (!exist) {
											def_str_list.add(count+"|"+add_Def);
										}
									}
								}
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} 
		return def_map;
	}

	
	public LinkedHashMap<String, String> getGrammarById(int id) {
		LinkedHashMap<String, String> grammarList = new LinkedHashMap<String, String>();

		if (isEnglish(id)) {
			String prepare_query = "SELECT grammarTypes, grammars  FROM engWordList WHERE _id = ? ";
			Cursor cursor = myDataBase.rawQuery(prepare_query, new String[] {""+id});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					String type_raw = cursor.getString(0);
					String grammar_raw = StringDecrypter.decrypt(cursor.getString(1));
					if (type_raw.trim().length() > 0 && grammar_raw.length() > 0) {
						String type_list[] = type_raw.split(POS_DELIMILTER);
						String grammar_list[] = grammar_raw.split(POS_DELIMILTER);
						if (type_list.length == grammar_list.length) {
							for (int i = 0; i < type_list.length; i++) {
								String typeStr = type_list[i].trim();
								String grammarStr = grammar_list[i].trim();
								if (typeStr.length() != 0 && grammarStr.length() != 0) {
									String type = SharedClass.grammarType(StringDecrypter.decryptEncryptedCode(typeStr, id));
									if (grammarList.containsKey(type)) {
										grammarList.put(type, grammarList.get(type) + ", "+grammarStr);
									} else {
										grammarList.put(type, grammarStr);
									}
								}
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return grammarList;
	}
	
	public LinkedHashMap<String, String> getChiDefById(int wordId) {
		LinkedHashMap<String, String> chiDefList = new LinkedHashMap<String, String>();

		if (!isEnglish(wordId)) {
			String prepare_query = "SELECT chiDefTypes, chiDefinitions  FROM vieWordList WHERE _id = ? ";
			Cursor cursor = myDataBase.rawQuery(prepare_query, new String[] {""+wordId});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					String type_raw = cursor.getString(0);
					String def_raw = cursor.getString(1);
					if (type_raw.trim().length() > 0 && def_raw.length() > 0) {
						String type_list[] = type_raw.split(POS_DELIMILTER);
						String def_list[] = def_raw.split(POS_DELIMILTER);
						if (type_list.length == def_list.length) {
							for (int i = 0; i < type_list.length; i++) {
								String typeStr = type_list[i].trim();
								String defStr = def_list[i].trim();
								if (typeStr.length() != 0 && defStr.length() != 0) {
									String type = SharedClass.chiDefType(StringDecrypter.decryptEncryptedCode(typeStr, wordId));
									defStr = modifyTheDefinition(defStr);
									if (type.equals("c")) {
										chiDefList.put(type, defStr.replace(",", ", "));
									} else {
										chiDefList.put(type, defStr);
									}
								}
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}		
		return chiDefList;
	}

	public LinkedHashMap<String, ArrayList<String>> getEnglishExplanation(int id, boolean isLimit) {
		LinkedHashMap<String, ArrayList<String>> def_map = new LinkedHashMap<String, ArrayList<String>>();

		if (isEnglish(id)) {
			String prepare_query = "SELECT engPosTypes, engExplanations FROM engWordList WHERE _id = ? ;";
			Cursor cursor = myDataBase.rawQuery(prepare_query, new String[] {id+""});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					String rawDef = cursor.getString(1);
					String rawPos = cursor.getString(0);
					if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
						SharedClass.appendLog(rawPos+" "+rawDef);
						String def_list[] = rawDef.split(POS_DELIMILTER);
						String pos_list[] = rawPos.split(POS_DELIMILTER);
						if (def_list.length == pos_list.length) {
							for (int i = 0; i < pos_list.length; i++) {
								String posStr = pos_list[i].trim();
								String defStr = def_list[i].trim();
								if (posStr.length() != 0 && defStr.length() != 0) {
									SharedClass.appendLog(posStr+" "+defStr);
									String pos = SharedClass.engPartOfSpeechText(myContext, StringDecrypter.decryptEncryptedCode(posStr, id));
									SharedClass.appendLog(StringDecrypter.decryptEncryptedCode(posStr, id)+" "+pos);
									if (!def_map.containsKey(pos)) {
										def_map.put(pos, new ArrayList<String>());
									}
									ArrayList<String> def_str_list = def_map.get(pos);
									
									String defs[] = defStr.split(DEF_DELIMILTER);
									for (int j = 0; j < defs.length; j++) {
										String add_Def = defs[j];
										if (!def_str_list.contains(add_Def)) {
											def_str_list.add(add_Def);
										}
									}
								}
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return def_map;
	}
	
	public ArrayList<ExampleSentenceList> getExampleSentence(int id, String chi_type, boolean isLimit) {
		return getExampleSentence(id, chi_type, isLimit, 0);
	}

	public ArrayList<ExampleSentenceList> getExampleSentence(int id, String chi_type, boolean isLimit, int explainOrder) {
		ArrayList<ExampleSentenceList> exampleList = new ArrayList<ExampleSentenceList>();
		
		String limitString = " LIMIT 4";
		if (!isLimit) {
			limitString = "";
		}

		String prepare_query = "SELECT DISTINCT sentenceList.english, sentenceList.translation FROM exampleList, sentenceList WHERE exampleList.sentenceList_id = sentenceList._id AND exampleList.wordList_id = "+ id + "  " + limitString+";";
		if (explainOrder != 0) {
			prepare_query = "SELECT DISTINCT sentenceList.english, sentenceList.translation FROM exampleList, sentenceList WHERE exampleList.sentenceList_id = sentenceList._id AND exampleList.wordList_id = "+ id + " AND explainOrder="+explainOrder+" " + limitString+";";			
		}
		
		Cursor cursor = myDataBase.rawQuery(prepare_query, null);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			do {
				String english = cursor.getString(0);
				String translation = StringDecrypter.decrypt(cursor.getString(1));
				boolean isExist = false;
				for (ExampleSentenceList example:exampleList) {
					if (example.getSentence().equals(english) || example.getTranslation().equals(translation)) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					exampleList.add(new ExampleSentenceList(english, translation));
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return exampleList;
	}
	
	public ArrayList<SearchResultList> getRelatedWords(int id, String chi_type, boolean isLimit) {
		ArrayList<SearchResultList> wordList = new ArrayList<SearchResultList>();
		try {
			String limitString = " LIMIT 4";
			if (!isLimit) {
				limitString = "";
			}
			
			String wordType = "displayWord";
			String prepare_query = "SELECT vieWordList._id, vieWordList." + wordType + ",  posTypes, explanations FROM relationList, vieWordList WHERE relationList.linkage_id = vieWordList._id AND relationList.wordList_id = "+ id + limitString+";";
			Cursor cursor = myDataBase.rawQuery(prepare_query, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					String linkage_id = cursor.getString(0);
					String linkage_word = cursor.getString(1);
					String rawDef =  cursor.getString(3);
					String rawPos =  cursor.getString(2);
					String linkage_pos = "";
					String linkage_def = "";
					ArrayList<String> def_str_list = new ArrayList<String>();
					if (rawDef.trim().length() > 0 && rawPos.length() > 0) {
						String def_list[] = rawDef.split(POS_DELIMILTER);
						String pos_list[] = rawPos.split(POS_DELIMILTER);
						if (def_list.length == pos_list.length) {
							for (int i = 0; i < pos_list.length; i++) {
								String posStr = pos_list[i].trim();
								String defStr = def_list[i].trim();
								if (posStr.length() != 0 && defStr.length() != 0) {
									SharedClass.wordUsageType(myContext, StringDecrypter.decryptEncryptedCode(posStr, Integer.parseInt(linkage_id)));
									
									String defs[] = defStr.split(DEF_DELIMILTER);
									for (int j = 0; j < defs.length; j++) {	
										String add_Def = defs[j];
										if (!def_str_list.contains(add_Def)) {
											def_str_list.add(add_Def);
											if (linkage_def.length() == 0) {
												linkage_def = add_Def;
											} else {
												linkage_def += "; " + add_Def;												
											}
										}
									}
								}
							}
						}
					} 
					
					if (linkage_def.length() == 0) {
						String type_raw = cursor.getString(2);
						String def_raw = cursor.getString(3);
						if (type_raw.trim().length() > 0 && def_raw.length() > 0) {
							String type_list[] = type_raw.split(POS_DELIMILTER);
							String def_list[] = def_raw.split(POS_DELIMILTER);
							if (type_list.length == def_list.length) {
								for (int i = 0; i < type_list.length; i++) {
									String typeStr = type_list[i].trim();
									String defStr = def_list[i].trim();
									if (typeStr.length() != 0 && defStr.length() != 0) {
										SharedClass.chiDefType(StringDecrypter.decryptEncryptedCode(typeStr, Integer.parseInt(linkage_id)));
										if (linkage_def.length() == 0) {
											linkage_def = modifyTheDefinition(defStr);
											break;
										}
									}
								}
							}
						}
					}
					wordList.add(new SearchResultList(Integer.parseInt(linkage_id), linkage_word, "", linkage_pos, linkage_def));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch(Exception e) {
			
		}
		return wordList;
	}
	
	public ArrayList<String> getWordDefinitionList(int id) {
		return getWordDefinitionList(id, 0);
	}
	
	public ArrayList<String> getWordDefinitionList(int id, int explainOrder) {
		ArrayList<String> def_list = new ArrayList<String>();
		int explanationOrder = 0;

		String prepare_query = "SELECT  explanations FROM vieWordList WHERE vieWordList._id = "+ id+" ;";
		if (isEnglish(id)) {
			prepare_query = "SELECT  explanations FROM engWordList WHERE engWordList._id = "+ id+" ;";
		}

		Cursor cursor = myDataBase.rawQuery(prepare_query, null);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			do {
				String rawDef = cursor.getString(0);
				if (rawDef.trim().length() > 0) {
					String raw_def_list[] = rawDef.split(POS_DELIMILTER);
					for (int i = 0; i < raw_def_list.length; i++) {
						String defStr = raw_def_list[i].trim();
						if (defStr.length() != 0) {
							String defs[] = defStr.split(DEF_DELIMILTER);
							for (int j = 0; j < defs.length; j++) {	
								explanationOrder ++;
								if (!(explainOrder == 0 || explainOrder == explanationOrder)) {
									continue;
								}
								String def = defs[j];
								// drop parenthesized notes
								def = def.replaceAll("\\([^\\(\\)]*\\)", "");
								if (id >= ENGLISH_START) {
									String def_array[] = def.split(",");
									for (String def_str:def_array) {
										String meaning = def_str.trim();
										// also add the form without the trailing particle
										if (meaning.length() > 1 && (meaning.endsWith("的") || meaning.endsWith("地"))) {
											String stripped = meaning.substring(0, meaning.length() - 1).trim();
											if (!def_list.contains(stripped)) {
												def_list.add(stripped);
											}
										}
										if (!def_list.contains(meaning)) {
											def_list.add(meaning);
										}
									}
								} else {
									if (!def_list.contains(def.trim())) {
										def_list.add(def.trim());
									}
								}
							}
						}
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		Collections.sort(def_list, new Comparator<String>() {
			@Override
			public int compare(String objLeft, String objRight) {
				if (objLeft.length() > objRight.length()) {
					return -1;
				} else if (objLeft.length() < objRight.length()) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		SharedClass.appendLog(explainOrder+" "+def_list);
		return def_list;
	}
	
	public ArrayList<SearchResultList> getSimilarWordList(String searchText, boolean isEnglish) {
		ArrayList<SearchResultList> match_list = new ArrayList<SearchResultList>();
		try {
			String queryWord = searchText.trim().toLowerCase();
			if (queryWord.length() > 0) {
				int upperEngIndexListId = -1;
				int lowerEngIndexListId = -1;
				int upperVieIndexListId = -1;
				int lowerVieIndexListId = -1;

				String subQueryWord = "";
				if (queryWord.length() > 1 && !(""+queryWord.charAt(1)).equals("%") && !(""+queryWord.charAt(1)).equals("_")) {
					subQueryWord = queryWord.substring(0, 2);
				} else if (queryWord.length() > 0) {
					subQueryWord = queryWord.substring(0, 1);
				}
				for (int i=ENG_IDX_START; i<VIE_IDX_START; i++) {
					String indexWord = termIndexList[i].getIndexWord();
					if (subQueryWord.equals(indexWord)) {
						upperEngIndexListId = termIndexList[i].getIndexListId();
						if (subQueryWord.trim().length() == 1) {
							for (int j=i+1; j<=VIE_IDX_START; j++) {
								if (termIndexList[j].getIndexWord().length() == 1) {
									lowerEngIndexListId = termIndexList[j].getIndexListId();
									break;
								}
							}
						} else {
							lowerEngIndexListId = termIndexList[i+1].getIndexListId();
						}
						break;
					}
				}

				for (int i=VIE_IDX_START; i<TOTAL_TERM_IDX; i++) {
					String indexWord = termIndexList[i].getIndexWord();
					if (subQueryWord.equals(indexWord)) {
						upperVieIndexListId = termIndexList[i].getIndexListId();
						if (subQueryWord.trim().length() == 1) {
							for (int j=i+1; j<=TOTAL_TERM_IDX; j++) {
								if (termIndexList[j].getIndexWord().length() == 1 || j == TOTAL_TERM_IDX) {
									lowerVieIndexListId = termIndexList[j].getIndexListId();
									break;
								}
							}
						} else {
							lowerVieIndexListId = termIndexList[i+1].getIndexListId();
						}
						break;
					}
				}
				
				if (isEnglish) {
					if (upperEngIndexListId>0 && lowerEngIndexListId>0) {
						
						Cursor cursor = myDataBase.rawQuery("SELECT DISTINCT(engWordList._id), engWordList.displayWord FROM indexWordList, ref_indexWordList, engWordList "
								+ "WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id "
								+ "AND engWordList._id = ref_indexWordList.wordList_id ;", 
								new String[] {upperEngIndexListId+"", lowerEngIndexListId+""});
						if (cursor.getCount()>0) {
							cursor.moveToFirst();
							String word_id, word;
							String raw_q = SearchResultList.removeAccents(searchText);
							try {
								raw_q = soundex.soundex(SearchResultList.removeAccents(searchText));
							}catch(Exception e2) {
								
							}
							do {
								word_id = cursor.getString(0);
								word = cursor.getString(1);
								double diceCoff = SharedClass.diceCoefficient(searchText, word);
								String compare_w = SearchResultList.removeAccents(word);
								try {
									compare_w = soundex.soundex(SearchResultList.removeAccents(word));									
								}catch(Exception e2) {
									
								}
								if (diceCoff > 0.15 && compare_w.equals(raw_q)) {
									match_list.add(new SearchResultList(Integer.parseInt(word_id), word, diceCoff));
								}
							} while (cursor.moveToNext());
						}
						cursor.close();
					}
				} else if (upperVieIndexListId>0 && lowerVieIndexListId>0) {
					Cursor cursor = myDataBase.rawQuery("SELECT DISTINCT(vieWordList._id), vieWordList.displayWord FROM indexWordList, ref_indexWordList, vieWordList "
							+ "WHERE indexWordList._id >= ? AND indexWordList._id < ? AND indexWordList._id = ref_indexWordList.indexWordList_id "
							+ "AND vieWordList._id = ref_indexWordList.wordList_id ;", 
							new String[] {upperVieIndexListId+"", lowerVieIndexListId+""});
					if (cursor.getCount()>0) {
						cursor.moveToFirst();
						String word_id, word;
						do {
							word_id = cursor.getString(0);
							word = cursor.getString(1);
							double diceCoff = SharedClass.diceCoefficient(searchText, word);						
							if (diceCoff > 0) {
								match_list.add(new SearchResultList(Integer.parseInt(word_id), word, diceCoff));
							}
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
				Collections.sort(match_list, new Comparator<SearchResultList>() {
					@Override
					public int compare(SearchResultList objLeft, SearchResultList objRight) {
						if (objLeft.getScore() > objRight.getScore()) {
							return -1;
						} else if (objLeft.getScore() < objRight.getScore()) {
							return 1;
						}
						return 0;
					}
				});
				return match_list;
			}
		} catch(Exception e) {
			
		}
		return match_list;
	}
	
	
	
	
	
	private SearchResultList getExactMatchComponent(String word, String lang) {
		String word_single_space = word.replaceAll(" +", " ");
		String word_removed = word_single_space.replaceAll("~|-|'|\\.|,|!|@|#|$|%|^|&|\\*|\\(|\\)|_|\\+|=|\\{|\\}|\\[|\\]|\\||\\\\|;|:|\"|<|>|\\?|\\/", "");
		String queryWord = word_removed.trim().toLowerCase();
		if (queryWord.length() > 0) {
			int upperEngIndexListId = -1;
			int lowerEngIndexListId = -1;				
			int upperVieIndexListId = -1;
			int lowerVieIndexListId = -1;
			String subQueryWord = "";

			if (queryWord.length() > 1) {
				subQueryWord = queryWord.substring(0, 2);
			} else if (queryWord.length() > 0) {
				subQueryWord = queryWord.substring(0, 1);
			}

			if (lang.equals("") || lang.equals(myContext.getString(R.string.lang1))) {
				for (int i=ENG_IDX_START; i<VIE_IDX_START; i++) {
					String indexWord = termIndexList[i].getIndexWord();
					if (subQueryWord.equals(indexWord)) {
						upperEngIndexListId = termIndexList[i].getIndexListId();
						if (subQueryWord.trim().length() == 1) {
							for (int j=i+1; j<=VIE_IDX_START; j++) {
								if (termIndexList[j].getIndexWord().length() == 1) {
									lowerEngIndexListId = termIndexList[j].getIndexListId();
									break;
								}
							}
						} else {
							lowerEngIndexListId = termIndexList[i+1].getIndexListId();
						}
						break;
					}
				}
			}		

			if (lang.equals("") || lang.equals(myContext.getString(R.string.lang2))) {
				for (int i=VIE_IDX_START; i<TOTAL_TERM_IDX; i++) {
					String indexWord = termIndexList[i].getIndexWord();
					if (subQueryWord.equals(indexWord)) {
						upperVieIndexListId = termIndexList[i].getIndexListId();
						if (subQueryWord.trim().length() == 1) {
							for (int j=i+1; j<=TOTAL_TERM_IDX; j++) {
								if (termIndexList[j].getIndexWord().length() == 1 || j == TOTAL_TERM_IDX) {
									lowerVieIndexListId = termIndexList[j].getIndexListId();
									break;
								}
							}
						} else {
							lowerVieIndexListId = termIndexList[i+1].getIndexListId();
						}
						break;
					}
				}
			}
				
			if ((upperEngIndexListId == -1 && lowerEngIndexListId == -1) || (upperVieIndexListId == -1 && lowerVieIndexListId == -1)) {
					queryWord = SearchResultList.removeAccents(word_removed).trim().toLowerCase();
					if (queryWord.length() > 1) {
						subQueryWord = queryWord.substring(0, 2);
					} else if (queryWord.length() > 0) {
						subQueryWord = queryWord.substring(0, 1);
					}

					if (lang.equals("") || lang.equals(myContext.getString(R.string.lang1))) {
						for (int i=ENG_IDX_START; i<VIE_IDX_START; i++) {
							String indexWord = termIndexList[i].getIndexWord();
							if (subQueryWord.equals(indexWord)) {
								upperEngIndexListId = termIndexList[i].getIndexListId();
								if (subQueryWord.trim().length() == 1) {
									for (int j=i+1; j<=VIE_IDX_START; j++) {
										if (termIndexList[j].getIndexWord().length() == 1) {
											lowerEngIndexListId = termIndexList[j].getIndexListId();
											break;
										}
									}
								} else {
									lowerEngIndexListId = termIndexList[i+1].getIndexListId();
								}
								break;
							}
						}
					}

					if (lang.equals("") || lang.equals(myContext.getString(R.string.lang2))) {
						for (int i=VIE_IDX_START; i<TOTAL_TERM_IDX; i++) {
							String indexWord = termIndexList[i].getIndexWord();
							if (subQueryWord.equals(indexWord)) {
								upperVieIndexListId = termIndexList[i].getIndexListId();
								if (subQueryWord.trim().length() == 1) {
									for (int j=i+1; j<=TOTAL_TERM_IDX; j++) {
										if (termIndexList[j].getIndexWord().length() == 1 || j == TOTAL_TERM_IDX) {
											lowerVieIndexListId = termIndexList[j].getIndexListId();
											break;
										}
									}
								} else {
									lowerVieIndexListId = termIndexList[i+1].getIndexListId();
								}
								break;
							}
						}
					}
			}

			String uk_pinyin = "";
			String us_chsWord = "";

			String prepare_query = "SELECT engWordList._id  AS _id, US_phonetic, UK_phonetic FROM indexWordList, ref_indexWordList, engWordList "
					+ "WHERE indexWordList._id >=  "+upperEngIndexListId+" AND indexWordList._id < "+lowerEngIndexListId+" "
							+ "AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "UNION SELECT vieWordList._id AS _id, '' as US_phonetic, '' as UK_phonetic FROM indexWordList, ref_indexWordList, vieWordList "
					+ "WHERE indexWordList._id >=  "+upperVieIndexListId+" AND indexWordList._id < "+lowerVieIndexListId+" "
					+ "AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND vieWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "ORDER BY _id DESC LIMIT 1";
			
			Cursor cursor = myDataBase.rawQuery(prepare_query, new String[] {word_removed, word_removed});
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int wordId = cursor.getInt(0);
					if (isEnglish(wordId)) {
						us_chsWord = StringDecrypter.decrypt(cursor.getString(1));
						uk_pinyin = StringDecrypter.decrypt(cursor.getString(2));
					}
					String return_word = word_single_space.trim();
					cursor.close();
					return new SearchResultList(wordId, return_word, us_chsWord, "", uk_pinyin, "");
				} else {
					cursor.close();					
				}
			}
			
			prepare_query = "SELECT engWordList._id  AS _id, US_phonetic, UK_phonetic FROM indexWordList, ref_indexWordList, engWordList "
					+ "WHERE indexWordList._id >=  "+upperEngIndexListId+" AND indexWordList._id < "+lowerEngIndexListId+" "
							+ "AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "UNION SELECT vieWordList._id AS _id, '' as US_phonetic, '' as UK_phonetic FROM indexWordList, ref_indexWordList, vieWordList "
					+ "WHERE indexWordList._id >=  "+upperVieIndexListId+" AND indexWordList._id < "+lowerVieIndexListId+" "
					+ "AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND vieWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "ORDER BY _id DESC LIMIT 1";
			
			cursor = myDataBase.rawQuery(prepare_query, new String[] {queryWord, queryWord});
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int wordId = cursor.getInt(0);
					if (isEnglish(wordId)) {
						us_chsWord = StringDecrypter.decrypt(cursor.getString(1));
						uk_pinyin = StringDecrypter.decrypt(cursor.getString(2));
					}
					String return_word = word_single_space.trim();
					cursor.close();
					return new SearchResultList(wordId, return_word, us_chsWord, "", uk_pinyin, "");
				} else {
					cursor.close();
				}
			}		
			
			prepare_query = "SELECT engWordList._id  AS _id, US_phonetic, UK_phonetic FROM indexWordList, ref_indexWordList, engWordList "
					+ "WHERE indexWordList._id >=  "+upperEngIndexListId+" AND indexWordList._id < "+lowerEngIndexListId+" "
							+ "AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "UNION SELECT vieWordList._id AS _id, '' as US_phonetic, '' as UK_phonetic FROM indexWordList, ref_indexWordList, vieWordList "
					+ "WHERE indexWordList._id >=  "+upperVieIndexListId+" AND indexWordList._id < "+lowerVieIndexListId+" "
					+ "AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND vieWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "ORDER BY _id DESC LIMIT 1";
			
			String removedAccentsWord = SearchResultList.removeAccents(word_removed);
			cursor = myDataBase.rawQuery(prepare_query, new String[] {removedAccentsWord, removedAccentsWord});
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int wordId = cursor.getInt(0);
					if (isEnglish(wordId)) {
						us_chsWord = StringDecrypter.decrypt(cursor.getString(1));
						uk_pinyin = StringDecrypter.decrypt(cursor.getString(2));
					}
					String return_word = word_single_space.trim();
					cursor.close();
					return new SearchResultList(wordId, return_word, us_chsWord, "", uk_pinyin, "");
				} else {
					cursor.close();
				}
			}
			
			prepare_query = "SELECT engWordList._id  AS _id, US_phonetic, UK_phonetic FROM indexWordList, ref_indexWordList, engWordList "
					+ "WHERE indexWordList._id >=  "+upperEngIndexListId+" AND indexWordList._id < "+lowerEngIndexListId+" "
							+ "AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND engWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "UNION SELECT vieWordList._id AS _id, '' as US_phonetic, '' as UK_phonetic FROM indexWordList, ref_indexWordList, vieWordList "
					+ "WHERE indexWordList._id >=  "+upperVieIndexListId+" AND indexWordList._id < "+lowerVieIndexListId+" "
					+ "AND indexWordList._id = ref_indexWordList.indexWordList_id "
					+ "AND vieWordList._id = ref_indexWordList.wordList_id AND indexWordList.indexWord = ? "
					+ "ORDER BY _id DESC LIMIT 1";
			
			String removedAccentsQueryWord = SearchResultList.removeAccents(queryWord);
			cursor = myDataBase.rawQuery(prepare_query, new String[] {removedAccentsQueryWord, removedAccentsQueryWord});
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					int wordId = cursor.getInt(0);
					if (isEnglish(wordId)) {
						us_chsWord = StringDecrypter.decrypt(cursor.getString(1));
						uk_pinyin = StringDecrypter.decrypt(cursor.getString(2));
					}
					String return_word = word_single_space.trim();
					cursor.close();
					return new SearchResultList(wordId, return_word, us_chsWord, "", uk_pinyin, "");
				} else {
					cursor.close();
				}
			}

		}
		return null;
	}

	public ArrayList<ArrayList<SearchResultList>> getWordComponents(String word) {
		return getWordComponents(word, myContext.getString(R.string.lang1));
	}
	
	public ArrayList<ArrayList<SearchResultList>> getWordComponents(String word, String lang) {
		ArrayList<ArrayList<SearchResultList>> wordList = new ArrayList<ArrayList<SearchResultList>>();
		String line_str[] = word.split("\n");
		ArrayList<String> sentencesArray = new ArrayList<String>();
		for (String sentence:line_str) {
			String line_str2[] = sentence.split("\\\\n");
			for (String sentence2:line_str2) {
				sentencesArray.add(sentence2);
			}
		}
		
		ArrayList<ArrayList<String>> sentenceWordArray = new ArrayList<ArrayList<String>>();
		for (String sentence:sentencesArray) {
			if (analyze_percentage == -1) break;
			String line_word[] = sentence.split(" ");
			ArrayList<String> wordComponentArrays = new ArrayList<String>();
			for (String word_space:line_word) {
				if (analyze_percentage == -1) break;
				wordComponentArrays.add(word_space);
			}
			sentenceWordArray.add(wordComponentArrays);
		}
		sentencesArray.clear();
		
		int totalWord = 0;
		int processedWord = 0;
		for (ArrayList<String> list:sentenceWordArray) {
			totalWord += list.size();
		}
		

		for (int i = 0; i < sentenceWordArray.size(); i++) {
			if (analyze_percentage == -1) break;
			ArrayList<String> wordArray = sentenceWordArray.get(i);
			if (i > 0) {
				processedWord += sentenceWordArray.get(i - 1).size();
			}
			ArrayList<SearchResultList> wordComponentsArray = new ArrayList<SearchResultList>();

			// greedy longest match: try the longest phrase from startWord, shrinking until a dictionary hit or a single word
			String unmatchedText = "";
			int startWord = 0;
			for (int j = wordArray.size(); j > 0; j--) {
				if (analyze_percentage == -1) break;
				if (j - startWord > MAX_COMBINE_LIMIT) {
					j = startWord + MAX_COMBINE_LIMIT;
				}
				int patternLength = j - startWord;
				String wording = "";
				for (int k=startWord; k<startWord+patternLength; k++) {
					wording += " "+wordArray.get(k)+" ";
				}
				SearchResultList wordDictionary = getExactMatchComponent(wording, lang);
				if (wordDictionary != null || patternLength == 1) {
					startWord = j;
					float percentage = (float) Math.floor((processedWord + startWord)*1.0f/totalWord*100.f);
					if (analyze_percentage == -1) break;
					analyze_percentage = percentage;
					
					if (wordDictionary == null) {
						unmatchedText += wording;
						if (startWord == wordArray.size()) {
							wordComponentsArray.add(new SearchResultList(0, unmatchedText.trim(), "", "", "", ""));
							break;
						}
					} else {
						if (unmatchedText.length() > 0) {
							wordComponentsArray.add(new SearchResultList(0, unmatchedText.trim(), "", "", "", ""));
							unmatchedText = "";
						}
						wordComponentsArray.add(wordDictionary);
					}
					if (startWord == wordArray.size()) break;
					j = wordArray.size() + 1;
				}
			}
			
			wordList.add(wordComponentsArray);
		}
		
		for (ArrayList<String> list:sentenceWordArray) {
			list.clear();
		}
		sentenceWordArray.clear();

		return wordList;	
	}
	
	public float getAnalyzePercentage() {
		return analyze_percentage;
	}
	
	public void resetAnalyzePercentage() {
		analyze_percentage = 0;
	}

	public void cancelAnalysis() {
		analyze_percentage = -1f;
	}
}
