package com.caldatia.xmlparser;

/**
 * <p>Title: midp常量</p>
 * <p>Description: 用于规范化java</p>
 */
public class ConstVariant {
	//当前版本
	public static final String CURRENT_VERSION = "1.0";
	
	//枚举类型  常用命令CommandEvent(Command c, Item item)
	public static final int Command_SCREEN=1;	    //发自屏幕的Command，直接处理
	/**
	 * Command types are distinct values 1 to 8, not bit flags.
	 */
	public static final int Command_BACK=2;		    //BACK类型的命令
	public static final int Command_CANCEL=3;	    //CANCEL类型的命令
	public static final int Command_OK=4;		    //OK类型的命令
	public static final int Command_HELP=5;		    //HELP类型的命令
	public static final int Command_STOP=6;		    //STOP类型的命令
	public static final int Command_EXIT=7;		    //EXIT类型的命令
	public static final int Command_ITEM=8;		    //Item命令
	
	//Alert对象定义
	public static final int Alert_FOREVER=-2;
	
	//Canvas 按键常量
	public static final int Canvas_LEFT=2;		//左方向键事件值
	/**
	 * Game actions are distinct codes, not bit flags, so one key maps to only one of them.
	 */
	public static final int Canvas_RIGHT=5;		//右方向键事件值
	public static final int Canvas_UP=1;		//上方向键事件值
	public static final int Canvas_DOWN=6;		//下方向键事件值
	public static final int Canvas_FIRE=8;      //FIRE键事件值
	public static final int Canvas_GAME_A=9;    //GAMEA键事件值
	public static final int Canvas_GAME_B=10;   //GAMEB键事件值
	public static final int Canvas_GAME_C=11;   //GAMEC键事件值
	public static final int Canvas_GAME_D=12;   //GAMED键事件值
	/**
	 * Key codes equal the character codes of the keys, e.g. '0' is 48, '9' is 57, '*' is 42 and
	 * '#' is 35.
	 */
	public static final int Canvas_KEY_NUM0=48;		//数字键0
	public static final int Canvas_KEY_NUM1=49;		//数字键1
	public static final int Canvas_KEY_NUM2=50;		//数字键2
	public static final int Canvas_KEY_NUM3=51;		//数字键3
	public static final int Canvas_KEY_NUM4=52;		//数字键4
	public static final int Canvas_KEY_NUM5=53;		//数字键5
	public static final int Canvas_KEY_NUM6=54;		//数字键6
	public static final int Canvas_KEY_NUM7=55;		//数字键7
	public static final int Canvas_KEY_NUM8=56;		//数字键8
	public static final int Canvas_KEY_NUM9=57;		//数字键9
	public static final int Canvas_KEY_STAR=42;		//*键
	public static final int Canvas_KEY_POUND=35;	//#键
	
	//Choice对象定义
	public static final int Choice_EXCLUSIVE=1;		//单选列表
	/**
	 * List types are distinct values 1 to 4, one per list.
	 */
	public static final int Choice_MULTIPLE=2;		//多选列表
	public static final int Choice_IMPLICIT=3;		//隐式列表
	public static final int Choice_POPUP=4;			//POPUP列表
	
	public static final int Choice_TEXT_WRAP_DEFAULT=0;	//默认换行方式
	public static final int Choice_TEXT_WRAP_ON=1;		//换行显示
	public static final int Choice_TEXT_WRAP_OFF=2;		//不换行显示

	//DateField对象定义
	public static final int DateField_DATE=1;		//Date类型的DateField
	public static final int DateField_TIME=2;		//Time类型的DateField
	public static final int DateField_DATE_TIME=3;  //DateTime类型的DateField

	//Display对象定义
	public static final int Display_COLOR_BACKGROUND=0;				//背景颜色        设置/获取背景颜色定义
	/**
	 * Color specifiers are indices 0 to 5; the element types below reuse 1 to 3 as a separate set,
	 * so the two must not be mixed.
	 */
	public static final int Display_COLOR_FOREGROUND=1;				//前景颜色        设置/获取前景颜色定义的常量
	public static final int Display_COLOR_HIGHLIGHTED_BACKGROUND=2; //高亮背景色      设置/获取高亮背景颜色定义的常量，
	public static final int Display_COLOR_HIGHLIGHTED_FOREGROUND=3; //高亮前景色      设置/获取高亮前景颜色定义的常量
	public static final int Display_COLOR_BORDER=4;					//边框颜色        设置/获取边框颜色定义的常量
	public static final int Display_COLOR_HIGHLIGHTED_BORDER=5;
	public static final int Display_LIST_ELEMENT=1;
	public static final int Display_CHOICE_GROUP_ELEMENT=2;
	public static final int Display_ALERT=3;
						
	//Item对象定义  
	public static final int Item_PLAIN=0;	 	//Item输出文本
	public static final int Item_HYPERLINK=1;	//Item输出超链接
	public static final int Item_BUTTON=2;	 	//Item输出按钮
	/**
	 * Alignment takes 0 to 3 in the low bits; the other layout values are single bits OR-ed onto
	 * it, e.g. CENTER | NEWLINE_AFTER = 3 + 512 = 515.
	 */
	public static final int Item_LAYOUT_DEFAULT=0; //布局时采用默认方式
    public static final int Item_LAYOUT_LEFT=1;	   //按左对齐布局
    public static final int Item_LAYOUT_RIGHT=2;   //按右对齐布局
    public static final int Item_LAYOUT_CENTER=3;  //居中对齐布局
    public static final int Item_LAYOUT_NEWLINE_BEFORE=256; //在前面新起一行布局
    public static final int Item_LAYOUT_NEWLINE_AFTER=512;  //在后面新起一行布局
    public static final int Item_LAYOUT_SHRINK=1024;	//水平收缩
    public static final int Item_LAYOUT_EXPAND=2048;    //水平方向上，拉伸Item，填充剩余空间
    public static final int Item_LAYOUT_VSHRINK=4096;   //垂直收缩
    public static final int Item_LAYOUT_VEXPAND=8192;   //垂直拉伸
    public static final int Item_LAYOUT_2=16384;        //使用MIDP 2.0布局规则
    /**
     * VCENTER is TOP | BOTTOM, 16 + 32 = 48, so a bit test for TOP also matches VCENTER.
     */
    public static final int Item_LAYOUT_VCENTER=48;     //32+16 垂直居中
    public static final int Item_LAYOUT_BOTTOM=32;      //底部对齐
    public static final int Item_LAYOUT_TOP=16;         //顶部对齐
    
    //ImageItem对象定义
    public static final int ImageItem_LAYOUT_DEFAULT=0;       //与Item一致
    /**
     * Same numbers as the Item layout values above.
     */
    public static final int ImageItem_LAYOUT_LEFT=1;
    public static final int ImageItem_LAYOUT_RIGHT=2;
    public static final int ImageItem_LAYOUT_CENTER=3;
    public static final int ImageItem_LAYOUT_NEWLINE_BEFORE=256;
    public static final int ImageItem_LAYOUT_NEWLINE_AFTER=512;
	
	//Font对象设置
	public static final int Font_FONT_STATIC_TEXT=0; //适合于显示静态文本的字体(如Label)
	public static final int Font_FONT_INPUT_TEXT=1;  //适合于显示输入文本的字体(如TextField)
	
	/**
	 * Face, size and style are set separately per font; MEDIUM size is 0, so it is the size when
	 * none is given.
	 */
	public static final int Font_FACE_SYSTEM=0;		  //使用系统字体
	public static final int Font_FACE_MONOSPACE=32;	  //使用等宽字体
	public static final int Font_FACE_PROPORTIONAL=64;//使用比例字体
	
	public static final int Font_SIZE_SMALL=8;		 //小尺寸字体
	public static final int Font_SIZE_MEDIUM=0;		 //中尺寸字体
	public static final int Font_SIZE_LARGE=16;		 //大尺寸字体
	
	/**
	 * Styles are bit flags, e.g. BOLD | UNDERLINED = 1 + 4 = 5; PLAIN 0 means no flag set.
	 */
	public static final int Font_STYLE_PLAIN=0;		 //普通字体
	public static final int Font_STYLE_BOLD=1;		 //粗体
	public static final int Font_STYLE_ITALIC=2;	 //斜体
	public static final int Font_STYLE_UNDERLINED=4; //字体下划线
	
	//Gauge对象常量
	public static final int Gauge_CONTINUOUS_IDLE=0;	  //连续的空闲状态
	public static final int Gauge_INCREMENTAL_IDLE=1;	  //增量式的空闲状态
	public static final int Gauge_CONTINUOUS_RUNNING=2;	  //连续的运行状态
	public static final int Gauge_INCREMENTAL_UPDATING=3; //增量式的更新状态
	
	/**
	 * -1 as a maximum marks a gauge with no known range.
	 */
	public static final int Gauge_INDEFINITE=-1;	      //表示不确定的最大值
	
	//Graphics对象常量
	public static final int Graphics_SOLID=0;		//实线	
	public static final int Graphics_DOTTED=1;		//虚线  
	
	//水平方向对齐方式
	public static final int Graphics_LEFT=4;		//文本或图形居左
	/**
	 * An anchor combines one horizontal and one vertical bit, e.g. LEFT | TOP = 4 + 16 = 20.
	 */
	public static final int Graphics_RIGHT=8;		//文本或图形居右
	public static final int Graphics_HCENTER=1;		//文本或图形居中
	
	//垂直方向对齐方式
	public static final int Graphics_TOP=16;		//文本或图形向上
	public static final int Graphics_BOTTOM=32;		//文本或图形居下
	public static final int Graphics_VCENTER=2;		//文本或图形居中
	public static final int Graphics_BASELINE=64;	//文本基线

	//TextField对象常量
	public static final int TextField_ANY=0;	   	//TextField无输入限制
	public static final int TextField_EMAILADDR=1; 	//TextField输入电子邮件
	public static final int TextField_NUMERIC=2;	//TextField输入数字格式  
	public static final int TextField_PHONENUMBER=3;//电话号码格式
	public static final int TextField_URL=4;		//URL格式
	public static final int TextField_DECIMAL=5;	//十进制格式，只允许输入十进制数字
	/**
	 * The low 16 bits hold the input type 0 to 5 and the flags below are higher bits, so (c &
	 * CONSTRAINT_MASK) recovers the type, e.g. NUMERIC | PASSWORD = 65538 gives 2.
	 */
	public static final int TextField_CONSTRAINT_MASK=65535;

	public static final int TextField_PASSWORD=65536;   //输入的内容均为密码
	public static final int TextField_UNEDITABLE=131072;//如果定义此标志，则文本不能编辑
	public static final int TextField_SENSITIVE=262144; //敏感信息标志
	public static final int TextField_NON_PREDICTIVE=524288; //不使用预测输入
	public static final int TextField_INITIAL_CAPS_WORD=1048576;//在每个词汇的首字母大写
	public static final int TextField_INITIAL_CAPS_SENTENCE=2097152;//每个输入的句子首先大写
	
	//GameCanvas 方向常量
	public static final int GameCanvas_UP_PRESSED=2;    //上键
	/**
	 * Key states are single bits so several pressed keys fit in one int, e.g. UP and FIRE together
	 * give 2 + 256 = 258.
	 */
	public static final int GameCanvas_DOWN_PRESSED=64; //下键
	public static final int GameCanvas_LEFT_PRESSED=4;  //左键
	public static final int GameCanvas_RIGHT_PRESSED=32;//右键
	public static final int GameCanvas_FIRE_PRESSED=256;//FIRE键
	public static final int GameCanvas_GAME_A_PRESSED=512; //A键
	public static final int GameCanvas_GAME_B_PRESSED=1024;//B键
	public static final int GameCanvas_GAME_C_PRESSED=2048;//C键
	public static final int GameCanvas_GAME_D_PRESSED=4096;//D键

	//自定义对象事件常量
	protected static final int CustomItem_NONE=0;      //没有意义  
	/**
	 * Traversal and input events are bit flags with NONE as 0, e.g. KEY_PRESS | KEY_RELEASE = 12.
	 * These are visible only in this package and subclasses.
	 */
	protected static final int CustomItem_TRAVERSE_HORIZONTAL=1;	//表示对象或其父对象内的水平遍历    
	protected static final int CustomItem_TRAVERSE_VERTICAL=2;	//表示对象或其父对象内的垂直遍历      
	protected static final int CustomItem_KEY_PRESS=4;				//表明已经发生了按键事件
	protected static final int CustomItem_KEY_RELEASE=8;			//表明已经发生了放开键事件
	protected static final int CustomItem_KEY_REPEAT=16;	  		//表明已经发生了按键的重复事件 
	protected static final int CustomItem_POINTER_PRESS=32;	  		//表明已经发生了指针按下事件
	protected static final int CustomItem_POINTER_RELEASE=64;		//表明已经发生了指针放开事件
	protected static final int CustomItem_POINTER_DRAG=128;			//表明已经发生了指针拖动事件

}
