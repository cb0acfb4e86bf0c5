// Stand-in for the station lists of the METPV-3 and MONSOLA05 databases, which can't be had here.
// Run by the build: java stubs/StationLists.java <target folder>. It writes
// sunShine/data/kishouP.dat (836 rows) and sunShine2/data/kishouP2.dat (801 rows) under that folder,
// in the formats that SunShinePos.setPos1 and setPos2 read, with the platform's default charset.
// The stations are spread around each prefecture's seat; nothing depends on a clock or on chance.
// Real lists in the same formats replace these at the same paths.
import java.io.File;
import java.io.PrintWriter;

public class StationLists {
	// prefecture (ken1's order), METPV-3 stations in it (iken1), seat latitude and longitude
	static Object[][] prefs = {
		{"北海道",162,43.06,141.35}, {"青森",22,40.82,140.74}, {"秋田",24,39.72,140.10},
		{"岩手",33,39.70,141.15}, {"宮城",18,38.27,140.87}, {"山形",20,38.24,140.36},
		{"福島",29,37.75,140.47}, {"茨城",12,36.34,140.45}, {"栃木",14,36.57,139.88},
		{"群馬",13,36.39,139.06}, {"埼玉",8,35.86,139.65}, {"東京",11,35.69,139.69},
		{"千葉",14,35.61,140.12}, {"神奈川",5,35.45,139.64}, {"長野",29,36.65,138.18},
		{"山梨",10,35.66,138.57}, {"静岡",17,34.98,138.38}, {"愛知",11,35.18,136.91},
		{"岐阜",23,35.39,136.72}, {"三重",12,34.73,136.51}, {"新潟",27,37.90,139.02},
		{"富山",9,36.70,137.21}, {"石川",10,36.59,136.63}, {"福井",9,36.07,136.22},
		{"滋賀",8,35.00,135.87}, {"京都",8,35.02,135.76}, {"大阪",6,34.69,135.52},
		{"兵庫",19,34.69,135.18}, {"奈良",6,34.69,135.83}, {"和歌山",11,34.23,135.17},
		{"岡山",15,34.66,133.93}, {"広島",18,34.40,132.46}, {"島根",16,35.47,133.05},
		{"鳥取",9,35.50,134.24}, {"徳島",8,34.07,134.56}, {"香川",6,34.34,134.04},
		{"愛媛",14,33.84,132.77}, {"高知",15,33.56,133.53}, {"山口",15,34.19,131.47},
		{"福岡",12,33.61,130.42}, {"大分",14,33.24,131.61}, {"長崎",12,32.74,129.87},
		{"佐賀",5,33.25,130.30}, {"熊本",17,32.79,130.74}, {"宮崎",16,31.91,131.42},
		{"鹿児島",26,31.56,130.56}, {"沖縄",18,26.21,127.68}};

	public static void main(String[] args) throws Exception {
		File sunShine = new File(args[0], "sunShine/data"), sunShine2 = new File(args[0], "sunShine2/data");
		sunShine.mkdirs();
		sunShine2.mkdirs();
		PrintWriter metpv = new PrintWriter(new File(sunShine, "kishouP.dat"));
		PrintWriter monsola = new PrintWriter(new File(sunShine2, "kishouP2.dat"));
		int row = 0, id = 0;
		for (Object[] pref : prefs) {
			int n = (Integer) pref[1];
			double radius = 0.075 * Math.sqrt(n);	// about 8' between neighbours, whatever n is
			for (int i = 0; i < n; i++, row++) {
				double r = radius * Math.sqrt((i + 0.5) / n), t = i * 2.39996;	// golden-angle spiral
				int lat = tenths((Double) pref[2] + r * Math.sin(t));
				int lon = tenths((Double) pref[3] + r * Math.cos(t));
				String name = "地点" + (row + 1), code = "" + (47000 + row), height = "" + row * 37 % 2000;
				metpv.println(code + "," + name + "," + dm(lat) + "," + dm(lon) + "," + height);
				// The MONSOLA05 list keeps most stations as they are, and differs in each way the
				// comparison table tells apart: 42 left out (only in METPV-3), 42 renamed (flag 1),
				// 42 moved 3' north (flag 2), and 7 added 5' east of a kept station (only in
				// MONSOLA05). Where two prefectures' spirals overlap, a few more pair otherwise.
				switch (row % 20) {
				case 0: continue;
				case 7: name = "新" + name; break;
				case 13: lat += 30; break;
				}
				String prefName = pref[0] + "/";
				monsola.println(++id + "," + code + "," + prefName + name + "," + dm(lat) + "," + dm(lon) + "," + height);
				if (row % 120 == 10)
					monsola.println(++id + ",0," + prefName + "追加" + id + "," + dm(lat) + "," + dm(lon + 50) + "," + height);
			}
		}
		metpv.close();
		monsola.close();
	}

	// degrees to whole tenths of a minute
	static int tenths(double degrees) {
		return (int) Math.round(degrees * 600);
	}

	// tenths of a minute to the two columns "degrees,tenths of a minute"
	static String dm(int tenths) {
		return tenths / 600 + "," + tenths % 600;
	}
}
