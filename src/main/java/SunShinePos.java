/*
 * Loads two station lists from comma-separated data files into parallel arrays and fills one combo
 * box per list. It then either plots the stations over a map image or prints a text table that
 * pairs stations of the first list with stations of the second. init builds the grid of labels and
 * combo boxes and a center panel whose paint recomputes the panel geometry and calls paintC, which
 * draws through paintCsub and convAtoS1. One item listener copies all three combo selections into
 * ixP1, ixP2 and mode, then switches between map and table. Mouse moves show the cursor's angles
 * through convS1toA and drawCLL, and clicks select the nearest station. The map image size
 * pgw/pgh, which every coordinate conversion needs, is set only when setInit runs on the first
 * drawing paintC.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

//////////////////////////////////////////////////////////////////
//  SunShinePos : METPV-3 / MONSOLA05 登録地点の比較
public class SunShinePos extends JApplet {
	//** 定数宣言 **//
	static String	 version ="[Ver 1.2]";
	/**
	 * Chooses how the data files and the image are read: 0 opens paths relative to the working
	 * directory, 1 opens URLs relative to the code or document base. main sets 0 before it
	 * constructs the panel.
	 */
	static int       appletMode=1;		// 0:Application  1:Applet
	//
	SunShinePos pf = this;
	JFrame  jfr=new JFrame();
    /**
     * Stays 0 until setInit has run, so paintC loads the map image only once.
     */
    int startFlag = 0;

	ItemListener ilis;				// ComboBox用
	ActionListener alis;

	JPanel pN =new JPanel();		// 地点位置表示領域
	JLabel labPos1 = new JLabel("METPV-3 地点（836）",JLabel.CENTER);	// 　　 METPV-3 地点 
	JComboBox cbPos1 =new JComboBox();
	JLabel labPos2 = new JLabel("MONSOLA05 地点（801）",JLabel.CENTER);  //  MONSOLA05 地点
	JComboBox cbPos2 =new JComboBox();
	JLabel labDisp=new JLabel("表示モード",JLabel.CENTER);
	//** 表示モード選択 **//
	Object[] itemD={"同時表示","METPV-3のみ（836地点）","MONSOLA05のみ（801地点）","比較表"};
	JComboBox cbDisp =new JComboBox(itemD);

	JLabel labPos1v=new JLabel("",JLabel.CENTER);	// 地点緯度経度表示
	JLabel labPos2v=new JLabel("",JLabel.CENTER);
	JLabel labPos3v=new JLabel("",JLabel.CENTER);

	JPanel pC =new JPanel();		// 地図・一覧表示領域

	JTextField tf =new JTextField();
	JTextArea ta=new JTextArea(10,20);
	JScrollPane sPane=new JScrollPane(ta);

	/**
	 * Mirrors the selected index of cbDisp and is set by the item listener; paintC and mouseP
	 * branch on it.
	 */
	int mode=1;		// 0:同時表示 1:METPV-3 2:MONSOLA05 3:比較表
	/**
	 * Set to 1 by dispList once the table components are in pC; dispMap removes them and resets it
	 * to 0, so the next dispList rebuilds the table and its matching.
	 */
	int pane=0;		// 0:MAP  1:位置比較
    //** METPV-3 地点 **//
    int          NP1 = 836;	//  METPV-3
    /**
     * Index of the selected first-list station, equal to the cbPos1 index because setPos1 adds the
     * items in array order.
     */
    int          ixP1;
	String[]  ken1 ={"北海道","青森","秋田","岩手","宮城","山形","福島","茨城","栃木","群馬","埼玉",
					 "東京","千葉","神奈川","長野","山梨","静岡","愛知","岐阜","三重","新潟","富山",
					 "石川","福井","滋賀","京都","大阪","兵庫","奈良","和歌山","岡山","広島","島根",
					 "鳥取","徳島","香川","愛媛","高知","山口","福岡","大分","長崎","佐賀","熊本",
					 "宮崎","鹿児島","沖縄"};
    /**
     * 1-based row numbers at which each prefecture of ken1 starts in the first data file; both
     * arrays hold 47 entries and must stay the same length for setPos1's prefix lookup.
     */
    int[]  iken1={   1,163,185,209,242,260,280,309,321,335,348,356,367,381,386,
    			   415,425,442,453,476,488,515,524,534,543,551,559,565,584,590,
    			   601,616,634,650,659,667,673,687,702,717,729,743,755,760,777,
    			   793,819};
	int[]      posNo1 =new int[NP1];
	double[]      Lat1=new  double[NP1];	// 緯度
	double[]      Lon1=new  double[NP1]; 	// 経度
	double[]      Hei1=new  double[NP1]; 	// 標高

	/**
	 * Ix12[k] is the second-list index paired with first-list station k, or -1; Ix21 is the
	 * reverse map, both filled by dispList.
	 */
	int[]         Ix12=new int[NP1]; 
	String[]     nam1 =new  String[NP1];	// 地点名
	/**
	 * Set by dispList: "" for a position match with the same name, "1" for a position match with a
	 * different name, "2" for a name-only match.
	 */
	String[]    sFlag =new  String[NP1];	// 状態

    //** MONSOLA05 地点 **//
	int          NP2 = 801;	// MONSOLA05
    int          ixP2;
	int[]      recNo2 =new  int[NP2];
	/**
	 * Maps a station id minus one back to its row; setPos2 needs ids from 1 to NP2 or the store
	 * throws and ends loading.
	 */
	int[]     irecNo2 =new  int[NP2];
	int[]      posNo2 =new  int[NP2];
	double[]      Lat2=new  double[NP2];   // 緯度
	double[]      Lon2=new  double[NP2];   // 経度
	double[]      Hei2=new  double[NP2]; 	// 標高

	int[]         Ix21=new int[NP2]; 
	String[]     nam2 =new  String[NP2];	// 地点名

	//** 作業用 緯度・経度・高度  **//
    double  lat, lon, hei;
	//** 共通 **//
	Font font=new Font("Monospaced",Font.PLAIN,12);	//　位置比較用
	BufferedReader br;
	String nnam="";
    //** 球座標 **//
	double r=6370.0;				//  半径
	int     mapN=0;				// 投影方法
	/**
	 * Whole-degree range whose corners m1..m4 mark in the image; ddeg widens it only for the
	 * cursor-mark check in paintCsub.
	 */
	int     lon1=130  ,lon2=145 ,lat1=30  ,lat2=45   ;	//  範囲
	int     ddeg=5;
	/**
	 * w and h are the panel size, dw is a left margin of one third of the width, w0 is the
	 * remaining width and h0 the top three quarters of the height; pgw and pgh are the image size
	 * in pixels.
	 */
	int     w,h, rs,  w0, h0, dw,dh, pgw,pgh;
	Image   img=null;
	Image   imgJ=null;
    //** 座標に関する変数 **//
	int     zm=100 , zmx,zmy, zmLon=133,zmLat=34		;	//  中心
	/**
	 * Corner positions in image pixels; the conversions scale x by w0/pgw and y by h0/pgh and
	 * shift x by dw.
	 */
	int     m1x=46  ,m1y=469 		;	//  左下座標
	int     m2x=422 ,m2y=469 		;	//  右下座標
	int     m3x=383  ,m3y=28 		;	//  右上座標
	int     m4x=59 ,m4y=28 		;	//  左上座標
	//** 作業用変数 **//
	double  tc,fc	;
	double [] qc=new double[3]	;
	int     sc[]=new int[2]		;	//  マウスカーソル座標
    //**  地球の軸のGSCに対する傾き(=平均黄道傾斜度：赤道面と黄道面がなす角)
    double   alpha0=(23+26/60.0)	;
    //**「子午線定数0」
    double   longitude0=135	;	// ＜＜日本標準時：LST＞
    int nightMode=0 ;	// 夜表示
    //** 太陽位置、経過時間dtime **//
    int  dtime  ;
	double    a,t,dt,t1,f,vx,vy,vz,vx0,vy0,vz0,vx1,vy1,vz1,vx2,vy2,vz2
	       ,ex[]=new double[3],ey[]=new double[3],ez[]=new double[3]
	       ,bx[]=new double[3], by[]=new double[3], bz[]=new double[3]
    ;
	Color colB1 = new Color(0xffccff);		// 夜明
	Color colB2 = new Color(0xccffcc);		// 昼
	Color colLab;
    /**
     * Indices 1 and 2 color the first and second lists; 3 and 4 color the selected marks.
     */
    Color[] c = {Color.ORANGE,Color.BLUE,Color.RED,Color.GREEN,Color.PINK};
	DecimalFormat df1=new DecimalFormat("0.0");		// 小数点第1位
	DecimalFormat df2=new DecimalFormat("0.00");		// 小数点第2位
	Border border1=BorderFactory.createLineBorder(Color.GREEN ,1);	//境界線
	Border border2=BorderFactory.createLineBorder(Color.ORANGE ,1);	//境界線

   	//////////////////////////////////////////////////////////////////
    //  main
    public static void main(String[] args) {
		// Must be set before the constructor, because init, which the String constructor calls,
		// reads the data files.
		appletMode=0;		//  0:Application  1:Applet
        if(args.length>0) {
			
		}
		//  JFrame : Application 用（Appletはブラウザコンテナ）
        JFrame frame = new JFrame("SunShinePos: METPV-3/MONSOLA05 登録地点比較 "+version);
        // The String constructor calls init itself, since no browser calls it for an application.
        frame.getContentPane().add(new SunShinePos("Win"));
        frame.setSize(700, 720);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

	////////////////////////////////////////////////////////////////////////
	//  Constructer
    public SunShinePos() {
    }
	////////////////////////////////////////////////////////////////////////
	//  Constructer : Application用
    public SunShinePos(String Win) {
		init();
    }
    public void init() {
		////////////////////////
		//   コンテナ設定
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
		// The nine add calls fill the 3x3 grid row by row: labels, then combo boxes, then
		// coordinate labels.
		pN.setLayout(new GridLayout(3,3));
		pN.add(labPos1);
		setBF1(labPos1,c[1]);		// 境界線設定
		pN.add(labPos2);
		setBF1(labPos2,c[2]);		// 境界線設定
		pN.add(labDisp);
        setBF1(labDisp,Color.BLACK);
		pN.add(cbPos1);
		// Fills cbPos1 before any listener is attached, so the automatic selection of the first
		// item triggers no redraw.
		setPos1();
		cbPos1.setMaximumRowCount(30);
		pN.add(cbPos2);
		setPos2();
		cbPos2.setMaximumRowCount(30);
		pN.add(cbDisp);
		pN.add(labPos1v);
		setBF1(labPos1v,c[1]);
		pN.add(labPos2v);
		setBF1(labPos2v,c[2]);
		pN.add(labPos3v);
		contentPane.add(pN, BorderLayout.NORTH);

		// Replaces the initial pC with a subclass that recomputes the geometry on every paint, so
		// the conversions always use the current size; for a 700 px wide panel, dw=233 and w0=467.
		pC = new JPanel() {

		////////////////////////
		//   paint
            public void paint(Graphics g) {   //   paint()
                super.paint(g);
				w=getWidth();		// 画面幅
				h=getHeight();	    // 画面高
				dw=w/3;
				w0=w-dw;
				dh=h/4;
				h0=h-dh;
                paintC(g);
            }   //   paint()
        };
		contentPane.add(pC);
        // ***** ComboBox listener *****
        ilis = new ItemListener(){
            public void itemStateChanged(ItemEvent ie){
                // Each change fires a DESELECTED and then a SELECTED event; handling only SELECTED
                // runs the update once per change.
                if(ie.getStateChange()!=ItemEvent.SELECTED) return;
                ixP1 =cbPos1.getSelectedIndex();
                ixP2 =cbPos2.getSelectedIndex();
				mode= cbDisp.getSelectedIndex();		//　表示モード
				cbPos2.setEnabled(true);
				cbPos1.setEnabled(true);
				// Removes a table left from mode 3 before mode 3, if chosen again, rebuilds it, so
				// switching back to a map mode restores plain painting.
				dispMap();
				switch( mode ) {
				case 1:
					cbPos2.setEnabled(false);	//  MONSOLA05は無効
					break;
				case 2:
					cbPos1.setEnabled(false);	//  METPV-3は無効
					break;
				case 3:
					dispList(0);		//  地点一覧表示＋解析
					break;
				}
               repaint();
            }
        };
		cbPos1 .addItemListener( ilis );	//  
		cbPos2 .addItemListener( ilis );	//  
		cbDisp .addItemListener( ilis );	//  
        // ***** マウスpressed listener *****   
        // クリックした位置を取得 
        pC.addMouseListener( new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                mouseP (me,  1);
            }
        } );
        // ***** マウスmoved Listener *****   
        pC.addMouseMotionListener( new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
                mouseP (me,  0);
				
            }   //  mouseMoved
        } );
		//　表示輪郭線
		pN.setBorder(border2);
		pC.setBorder(border2);
		// These calls fire the listener; index 627 needs at least 628 loaded items. cbDisp is set
		// last, so its event leaves mode at 1.
		cbPos1.setSelectedIndex(627);
		cbPos2.setSelectedIndex(585);
		cbDisp.setSelectedIndex(1);
	    repaint();
    }
   ////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////
	//  dispList  地点一覧表示＋解析
    public void dispList(int flag){
        //   一致する候補のチェック
        int n=0;			// 一致数
		int ne1=0;		//　違う地点名
		int ne2=0;		//  違う位置 
        int nc=0;		//  片方のみの地点数
		// One arc-minute in degrees; a position match needs both the latitude and the longitude
		// difference below it.
		double  a    = 1.0/60; // 角度一致の許容差(1')
		String   s   = ""		;	// 地点名
		int    i   = 0,j=0,k		; // Counters
		// The matching runs only when flag is 0 and the table is not shown; other calls reprint
		// the list from the existing Ix12 and sFlag.
		if(flag==0){
		if(pane==0){
		pC.setLayout(new BorderLayout());
		font=new Font("Monospaced",Font.PLAIN,12);
		tf.setFont(font);
        tf.setText("No. METPV-3地点名 　　緯度　　　経度　　　| MONSOLA地点名 　　緯度　　　経度　　 緯度差　経度差　備考");
		pC.add(tf,BorderLayout.NORTH);
		ta.setFont(font);
		ta.setBackground(new Color(0xffffcc));
		pC.add(sPane);
		pC.revalidate();
		// Clears the reverse map so that second-list stations nobody claims end up in the "only
		// for MONSOLA05" section.
		for(i=0;i<NP2;i++){
			Ix21[i]=-1;
		}
		//	一致する地点のチェック
		for(k=0;k<NP1;k++){
			String name1=nam1[k];
			lat=Lat1[k];
            lon=Lon1[k];
			Ix12[k]=-1;
			sFlag[k]="";
			// The first j that either lies within tolerance or has the same name wins, so an
			// earlier name match beats a later position match. For example, if j=3 has the same
			// name but lies 2' away and j=10 lies within 1', j=3 is taken with flag "2".
			for(j=0;j<NP2;j++){
				s=nam2[j];
            	if( Math.abs(lat-Lat2[j])<a &&
					Math.abs(lon-Lon2[j])<a ){
					if(!name1.equals(s)){
						sFlag[k]="1";
						ne1++;
					}
					Ix12[k]=j;		// 対応する地点インデックス
					// If two first-list stations claim the same j, the later k overwrites Ix21[j],
					// and both still count in n.
					Ix21[j]=k;
					n++;
				    break;
				}else{
					if(!name1.equals(s)) continue;
					sFlag[k]="2";
					Ix12[k]=j;
					Ix21[j]=k;
					ne2++;
					n++;
					break;
				}
			}
		}
		}
		pane=1;
		}
		//	リスト表示
		ta.setText("");
		for(k=0;k<NP1;k++){
			ta.append(toStr(""+(k+1),3)+" ");
			ta.append(toStrT(nam1[k],16));
			lat=Lat1[k];
            lon=Lon1[k];
			ta.append(convAng2(lat)+" ");
			ta.append(convAng2(lon));
			if(Ix12[k]>=0) {
				j=Ix12[k];
				ta.append("   "+toStrT(nam2[j],16));
				lat=Lat2[j];
				lon=Lon2[j];
				ta.append(convAng2(lat)+" ");
				ta.append(convAng2(lon));
				// Differences in arc-minutes: a 0.5/60 degree gap prints as 0.5.
				lat = (Lat1[k]-Lat2[j])*60;
				lon = (Lon1[k]-Lon2[j])*60;
				ta.append(toStr(df1.format(lat),5)+"   ");
				ta.append(toStr(df1.format(lon),5)+"    ");
				ta.append(sFlag[k]);		// 状態
			}
			ta.append("\n");
		}
		ta.append("--------------------------- only for METPV-3 -----------\n");
		nc = 0;
		for(k=0;k<NP1;k++){
			if(Ix12[k] < 0){
				nc++;
				ta.append(toStr(""+nc,3)+" ");
				ta.append(toStrT(nam1[k],16));
				lat=Lat1[k];
				lon=Lon1[k];
				ta.append(convAng2(lat)+" ");
				ta.append(convAng2(lon));
				ta.append("\n");
			}
		}
		ta.append("--------------------------- only for MONSOLA05 ---------\n");
		nc = 0;
		for(k=0;k<NP2;k++){
			if(Ix21[k] < 0){
				nc++;
				ta.append(toStr(""+nc,3)+" ");
				ta.append("                                        ");
				ta.append(toStrT(nam2[k],18));
				lat=Lat2[k];
				lon=Lon2[k];
				ta.append(convAng2(lat)+" ");
				ta.append(convAng2(lon));
				ta.append("\n");
			}
		}
		ta.append("--------------------------------------------------------\n");
		ta.append("・一致するもの（緯度・経度 または 地名が）　n  = "+n+"\n");
		ta.append("　・その内、地名が異なるもの　　　　　    　ne1= "+ne1+"\n");
		ta.append("　・　　　　位置が1'以上ずれているもの    　ne2= "+ne2+"\n");
		// Each first-list station adds at most one to n, so NP1-n is the number left unmatched.
		ta.append("・METPV-3 のみにあるもの                  　n1 = "+(NP1 -n)+"\n");
		// nc still holds the count from the MONSOLA05-only loop above.
		ta.append("・MONSOLA05 のみにあるもの                　n2 = "+(nc)+"\n");
		labPos3v.setText(" ");
		// Moves the caret to the start so the scroll pane shows the top of the table.
		ta.setCaretPosition(0);
	}
	////////////////////////
	public void dispMap() {
		if(pane==1){
			pC.remove(tf);
			pC.remove(sPane);
			pane=0;
		}
	}
	////////////////////////
	//   paintC
    public void paintC( Graphics g ){
		// Mode 3 shows the table, so nothing is painted and the image load is also put off.
		if(mode==3) return;
  		if(startFlag==0) setInit();
		switch( mode ) {
		case 0:		//  同時表示モード
			// Only the first call passes fm=1; in mode 0 the second list is drawn over the first
			// list's background without clearing it.
			paintCsub(g,NP1,Lon1,Lat1,Hei1,labPos1v,ixP1,c[1],c[3],1);
			paintCsub(g,NP2,Lon2,Lat2,Hei2,labPos2v,ixP2,c[2],c[4],0);
			break;
		case 1:		//  METPV-3モード
			paintCsub(g,NP1,Lon1,Lat1,Hei1,labPos1v,ixP1,c[1],c[3],1);
			break;
		case 2:		//  MONSOLAモード
			paintCsub(g,NP2,Lon2,Lat2,Hei2,labPos2v,ixP2,c[2],c[4],1);
			break;
		}
	}    //   paintC(Graphics g)
	//　　　　背景paint
	public void   paintCsub
	(Graphics g,int np, double[] Lon, double[] Lat, double[] Hei,JLabel labPos,int ixP, 
	  Color c1,Color c2,int fm)
	{   //   paintCsub()
		int [] s0   = new int[2]	;	//  作業用
		int [] sm1   = {-1,-1};		//  マーク座標
		int [] sm2   = {-1,-1};		//  新マーク座標
		//**  表示限界
        double rx1=(lon1-ddeg)*Math.PI/180;
        double rx2=(lon2+ddeg)*Math.PI/180;
        double ry1=(lat1-ddeg)*Math.PI/180;
        double ry2=(lat2+ddeg)*Math.PI/180;
		//	背景設定
		if(img!=null&&fm==1){
			g.setColor(new Color(0xffeeff));
			g.fillRect( 0, 0, w -1,h -1);
			g.drawImage(img,dw,0,w0,h0,this);
			g.setColor(Color.ORANGE);
			g.drawRect( 0, 0, w -1,h -1);
		}
		//  位置　マーキング
		for(int i=0;i<np;i++) {
            s0 =  convAtoS1(Lon[ i]*Math.PI/180,Lat[ i]*Math.PI/180);
			int x=s0[0], y= s0[1];
            // The selected station gets a ring and a dot in c2, then the common c1 dot is drawn
            // over its center.
            if(i==ixP) {                   	//  選択ポイントの処理
				g.setColor( c2);
					g.fillRect( x-1, y-1, 2, 2);
					g.drawOval( x-5, y-5, 10,10);
			}
			g.setColor(c1);
			g.fillRect( x-1, y-1, 2, 2);
		}
		// 　カーソル点マーキング
		if (sc[0]>0&&tc>rx1&&tc<rx2) {
			s0 =  convAtoS1(tc,fc);
			g.setColor(Color.GRAY);
			g.drawLine(s0[0]-3,s0[1],s0[0]+3,s0[1]);
			g.drawLine(s0[0],s0[1]-3,s0[0],s0[1]+3);
			drawCLL(g,new double[]{tc,fc});
		}
        // Refreshes the coordinate label of the selected station on every paint.
        lat=Lat[ixP]; lon=Lon[ixP];
		labPos.setText("北緯 "+convAng2(lat)+"　東経 "+convAng2(lon));
    }   //   paintCsub(Graphics g)
	//////////////////////////////////////////////////////////////////
	//	境界線No.1   par.:  色
	public void setBF1(JLabel jl,Color col) {
		jl.setBorder(BorderFactory.createLineBorder(Color.GRAY,1));
		jl.setForeground(col);
	}
	//	境界線No.2
	public void setBF2(JLabel jl) {
		jl.setBorder(BorderFactory.createLineBorder(Color.RED,2));
	}
	//	境界線No.3
	public void setBF3(JLabel jl) {
		jl.setBorder(BorderFactory.createLineBorder(Color.BLUE,2));
	}
	//	背景色
	public void setBGC(JLabel jl,Color col) {
		jl.setOpaque(true);		// 地点No指定表示
		jl.setBackground(col);
	}
	//	地点名設定1(METPV-3 地点)
	public void setPos1() {
		String line = "";
		// Starts at -1 so that row i=0, where i+1 equals iken1[0]=1, moves it to prefecture 0.
		int iken=-1;
		int j, k;
        try{
			BufferedReader br;
            if(appletMode==0){  // Application用 File access
				File f=new File("../sunShine/data/kishouP.dat");
				FileReader fin = new FileReader(f);
				br =new BufferedReader(fin);
			}else{      // Applet用  URL access
				URL url = new URL(getCodeBase(), "../sunShine/data/kishouP.dat");
				InputStreamReader in = new InputStreamReader(url.openStream());
				br =new BufferedReader(in);
			}
            for(int i = 0;i <NP1;i ++){
				// Stops looking ahead once the last prefecture is reached, so iken1[iken+1] stays
				// in bounds.
				if( iken<iken1.length-1) {		//  県番号
					if( i+1 == iken1[iken+1] )  iken ++;
				}
				line = br.readLine();
				// The first field is skipped and the second is the name; then come latitude
				// degrees, latitude tenths of a minute, longitude degrees, longitude tenths of a
				// minute and height.
				j = line.indexOf(",");	//  電報略号
				k = line.indexOf(",",j+1); // 地点名
				String nm = line.substring(j+1,k ).trim();
				nam1[i] = ken1[iken]+"/"+nm;	//  県名＋地点名
				cbPos1.addItem(i+1+":  "+nam1[i]);
	            j=line.indexOf(",",k+1);	//  緯度
				// Tenths of a minute divided by 600 give degrees, so 35 and 355 give 35 + 0.5917 =
				// 35.5917.
				lat = Integer.parseInt(line.substring(k+1,j).trim())
				+ Integer.parseInt(line.substring(j+1,j=line.indexOf(",",j+1) ).trim())/600.0;
				Lat1[i]= lat;
	            k=line.indexOf(",",j+1); 	//  経度
				lon = Integer.parseInt(line.substring(j+1,k).trim())
				+ Integer.parseInt(line.substring(k+1,j=line.indexOf(",",k+1) ).trim())/600.0;
				Lon1[i]= lon;
            	// The last field divided by 10; for example, 125 becomes 12.5.
            	hei = Integer.parseInt(line.substring(j+1).trim())/10.0;   //  高度
	            Hei1[i]= hei;
            }
            br.close();
        	}catch( Exception e){
            e.printStackTrace();
        }
	}
	//	地点名設定2 (MONSOLA05 表示地点)
	public void setPos2() {
		String line = "";
		int j, k, n, id;
        try{
			BufferedReader br;
            if(appletMode==0){  // Application用 File access 
				File f=new File("../sunShine2/data/kishouP2.dat");
				FileReader fin = new FileReader(f);
				br =new BufferedReader(fin);
			}else{      // Applet用  URL access             
				URL url = new URL(getCodeBase(), "../sunShine2/data/kishouP2.dat");
				InputStreamReader in = new InputStreamReader(url.openStream());
				br =new BufferedReader(in);
			}
            for(int i = 0;i <NP2;i ++){
				line = br.readLine();
				j = line.indexOf(",");		//  id番号
				k = line.indexOf(",",j+1);    // 電報略号
				n = line.indexOf(",",k+1);    // 地点名
				// The fields are id, the station number stored in posNo2, the name, then latitude,
				// longitude and height in the same layout as the first file.
				id = Integer.parseInt(line.substring(0,j).trim());
				recNo2[i]=id;
				irecNo2[id-1]=i;
				posNo2[i]=Integer.parseInt(line.substring(j+1,k).trim());
				nam2[i]= line.substring(k+1,n).trim();
				cbPos2.addItem(i+1+":  "+nam2[i]);
				String ken = nam2[i].substring(0, 3);		//  県名
	            j=line.indexOf(",",n+1); 	//  緯度
				lat = Integer.parseInt(line.substring(n+1,j).trim())
				+ Integer.parseInt(line.substring(j+1,j=line.indexOf(",",j+1) ).trim())/600.0;
				Lat2[i]= lat;
	            k=line.indexOf(",",j+1); 	//  経度
				lon = Integer.parseInt(line.substring(j+1,k).trim())
				+ Integer.parseInt(line.substring(k+1,j=line.indexOf(",",k+1) ).trim())/600.0;
				Lon2[i]= lon;
            	hei = Integer.parseInt(line.substring(j+1).trim())/10.0;   //  高度
	            Hei2[i]= hei;
            }
            br.close();
        	}catch( Exception e){
            e.printStackTrace();
        }
	}
	///////////////////////////////////////////////////////////////////////
	//	   文字列位置調整(右詰め)
	String  toStr(String strI, int j) {
		// Right-aligns by prefixing eight spaces and keeping the last j characters; toStr("12",3)
		// gives " 12", and longer input is cut from the left.
		String strO="        "+strI;
		return strO.substring(strO.length()-j);
	}
	///////////////////////////////////////////////////////////////////////
	//	   国際文字を考慮に入れた位置調整(左詰め)
	String  toStrT(String strI, int j) {
		// Treats every character as double width: a 4-character name with j=16 keeps 16+4-7=13
		// characters, the name plus 9 spaces, which fills 17 columns.
		int jj=strI.length()*2-1;
		String strO=strI+"              ";
		return strO.substring(0, strI.length()+j-jj );
	}
    ////////////////////////////////////////////////////////////////////
    //  緯度、経度　変換　ラジアン　→　Ｄ°Ｍ'Ｓ"
      public String[] convAng(double a){
          int s[]   = new int[3]	;	//  作業用
		  String[] S={"","",""};
		  // Works on the absolute value in degrees; 35.5° gives 35, 30, 0, and a seconds value
		  // that rounds to 60 carries into the minutes, and 60 minutes carry into the degrees.
		  double ax=Math.abs(a)*180/Math.PI;
          s[0] =(int)ax;   		// 成分[0]:度数単位
          s[1] =(int)((ax-s[0])*60);  	// 成分[1]:分単位
          s[2] = (int )Math.round(((ax-s[0])*60-s[1])*60); //成分[2]:秒単位 
          if (s[2]==60) { s[1]=s[1]+1; s[2]=0; }
          if (s[1]==60) { s[0]=s[0]+1; s[1]=0; }
          for (int i=0; i< 3; i++) {
            S[i] = ""+s[i];
          }
		  // Only the degree string gets the sign, and only when some part is nonzero, so a value
		  // that rounds to 0°0'0" shows no minus.
		  if(s[0]+s[1]+s[2]>0&&a<0) S[0]="-"+S[0];
		  return S;
      } 
    ////////////////////////////////////////////////////////////////////
    //  緯度、経度　変換　度　→　Ｄ°Ｍ.Ｍ'
      String convAng2(double a){
		String d="";
		// A leading space for values below 100 keeps latitude and longitude columns the same
		// width; 35.1 gives " 35° 6.0'", where the minutes are padded to five characters.
		if(a<100) d=" ";
		String s1=d+(int)a+"°";
		String s2=df1.format((a-(int)a)*60)+"'";
		if(s2.length()<5) s2=" "+s2;
		 return s1+s2;
      } 
    //////////////////////////////////////////////////////////////////
    //  座標変換 角度 θ,φ → 画面座標
    public int[] convAtoS1(double θ, double φ ){
        //  par.  :   対象点の経度、緯度(rad) 　　　　戻り値：画面上の位置
		int [] s0   = new int[2]	;	//  作業用
		
		// Image corners scaled to the panel; the integer divisions need pgw and pgh from setInit
		// to be nonzero.
		int rx= dw+m1x*w0/pgw ;						//  左下 x
		int ry= m1y*h0/pgh;							//  下端 y
		int rx2=dw+m2x*w0/pgw ;						//  右下 x
		int rx3=dw+m3x*w0/pgw ;						//  右上 x
		int ry2=m3y*h0/pgh	;						//  上端 y
		int rx4=dw+m4x*w0/pgw ;						//  左上 x
        if (mapN==1 ) {					// 正距方位図法（未対応）
		} else {				
			double g;
			// g is the latitude fraction between lat1 and lat2, so 37.5° gives 0.5; the left and
			// right edges are interpolated between the corners, forming a trapezoid, and x is
			// interpolated along it by the longitude fraction.
			g = (φ*180/Math.PI-lat1)/(lat2-lat1);				// 緯度方向の比率
			double a = rx+(rx4-rx)*g ;					// 左端 x位置
			double b = rx2+(rx3-rx2)*g ;					// 右端 x位置
			s0[0] = (int)(a+(b-a)*((θ*180/Math.PI-lon1)/(lon2-lon1)));
			s0[1]=(int)(ry-(ry-ry2)*g); 		// y位置
		}
         return s0;
    }
    /////////////////////////////////////////////////////
    //  座標変換 角度 θ,φ ← 画面座標
    public double[] convS1toA( int[] s0 ){   
        //   par.  : s スクリーン上の位置         戻り値：対象点の経度、緯度(rad)
		double[] ds = new double[2];   //  作業用
		// Returns 0,0 while the image size is unknown, which avoids dividing by zero.
		if(pgw*pgh==0) return ds;
		int rx=dw+m1x*w0/pgw ;						//  左下 x
		int ry=m1y*h0/pgh;							//  下端 y
		int rx2=dw+m2x*w0/pgw ;						//  右下 x
		int rx3=dw+m3x*w0/pgw ;						//  右上 x
		int ry2=m3y*h0/pgh	;							//  上端 y
		int rx4=dw+m4x*w0/pgw ;						//  左上 x
        if (mapN==1 ) ;					// 正距方位図法（未対応）
		else {
            //   [0]:経度   [1]緯度
				ds[1] = (lat1+(lat2-lat1)*(s0[1]-ry)*1.0/(ry2-ry))
					*Math.PI/180;
				double g = (s0[1]-ry)*1.0/(ry2-ry);
				double a = rx+(rx4-rx)*g;					// 左端 x位置
				double b = rx2+(rx3-rx2)*g;					// 右端 x位置
				double c = (s0[0]-a)/(b-a);
				ds[0]=(lon1+(lon2-lon1)*c)*Math.PI/180;
		}
		return ds;
    }
    //////////////////////////////////////////////////////////////////
    //  カーソル対応位置表示  par. 経度、緯度,ラジアン      ＋描写画面消去
    public void drawCLL(Graphics g,double[] q ){
		String[] buf = new String[3]	;	//  調査用
		//  描写画面消去
		g.setColor(Color.WHITE);
		// Clears a 13 px strip at the bottom before drawing; a null q only clears it.
		g.fillRect(2, h-15, w-5,13 );		
		if(q==null) return;
		//  値描写
		g.setColor(Color.BLUE);
		buf=convAng(q[0]);
		// θ is the longitude and is written at mid-width; φ, the latitude, starts at one tenth of
		// the width.
		g.drawString("θ="+buf[0]+"°"+buf[1]+"'"+buf[2]+"\"",w/2,h-3);
		buf=convAng(q[1]);
		g.drawString("φ="+buf[0]+"°"+buf[1]+"'"+buf[2]+"\"",w/10,h-3);
    }     
	//////////////////////////////////////////////////////////////////
    //   マウス処理
    //   １：マウスが押されたとき    0:動いたとき
    public void mouseP ( MouseEvent me,int ip){
		switch( mode ) {
		case 0:		//  同時表示モード
			// In mode 0 a click selects the nearest station in both lists, and each
			// setSelectedIndex fires the item listener; mode 3 ignores the mouse.
			mouseP(me, ip, NP1,Lon1,Lat1,cbPos1);
			mouseP(me, ip, NP2,Lon2,Lat2,cbPos2);
			break;
		case 1:		//  METPV-3モード
			mouseP(me, ip, NP1,Lon1,Lat1,cbPos1);
			break;
		case 2:		//  MONSOLAモード
			mouseP(me, ip, NP2,Lon2,Lat2,cbPos2);
			break;
		}
	}
	public void mouseP ( MouseEvent me,int ip,int np, double[] Lon, double[] Lat, JComboBox cbP){
        // Uses the plain squared difference in degrees with no longitude scaling; on a tie the
        // earlier index is kept.
        double  dd=1000000,d	;
		int [] s = new int[2];
		double [] q;
		int j=0;
		//	座標セット
		s[0] = me.getX ();s[1] = me.getY ();
		q =  convS1toA( s );        //　カーソル位置をθ,φに変換

        //  対応チェック（候補の中で一番近いもの）
		if(ip==0)  {        //  カーソルが動いたとき
			// Draws straight onto the panel outside paint, so the next repaint replaces the text.
			Graphics g = pC.getGraphics();
			// Shows the angles only inside a 2 px margin of the panel and otherwise clears the
			// strip.
			if(s[0]>1&&s[0]<w-2 &&s[1]>1&&s[1]<h-2) {
			        drawCLL( g,q );		//  描写
			}else{
				drawCLL( g,null );		//  消去
			}
			g.dispose();
		} else {              //  クリックしたとき
			tc=q[0]; fc=q[1];
			double tcd = (tc*180/Math.PI);
			double fcd = (fc*180/Math.PI);
			dd=10000;
			for (int  i=0; i<np; i++) {
			    d = (Lon[ i]-tcd)*(Lon[ i]-tcd)+
					(Lat[ i]-fcd)*(Lat[ i]-fcd);
			    if (d<dd) { dd=d; j=i; } //  距離最小を求める
			}
			cbP.setSelectedIndex(j);
			//  scを前状態としてセーブ
			for( int k=0 ;k<2; k++ ) sc[k] = s[k];
		    repaint();
		} 
    }
	//////////////////////////////////////////////////////////////////
	public void setInit() {
 		// Set before loading, so a failed read is not retried on later paints.
 		startFlag = 1;
		try{
		//////////////////////////////////////////
		////  フレーム表示用の画像をロードする（Image)
			if(appletMode==1){
				imgJ=ImageIO.read(new URL(getDocumentBase(),"img/map_japan1a.gif"));
			}else{
				imgJ=ImageIO.read(new File("../../img/map_japan1a.gif"));
			}
			img=imgJ;
			// getWidth and getHeight give the pixel size that all coordinate conversions scale by.
			pgw=img.getWidth(this);
			pgh=img.getHeight(this);
		}catch(IOException e){
			e.printStackTrace();
		}
	}   //   setInit()
}
