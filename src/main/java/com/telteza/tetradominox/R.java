package com.telteza.tetradominox;

public final class R {
	private R() {}

	public static final class drawable {
		public static final int arrow_r = 0x7f070058;
		public static final int bg = 0x7f07005b;
		public static final int bg_0 = 0x7f07005c;
		public static final int bg_1 = 0x7f07005d;
		public static final int bg_2 = 0x7f07005e;
		public static final int bg_3 = 0x7f07005f;
		public static final int button = 0x7f070068;
		public static final int cell_center = 0x7f070069;
		public static final int cell_s_1 = 0x7f07006a;
		public static final int cell_s_2 = 0x7f07006b;
		public static final int cell_special = 0x7f07006c;
		public static final int copy = 0x7f070080;
		public static final int glass = 0x7f070086;
		public static final int ic_all = 0x7f070089;
		public static final int ic_direccion = 0x7f07008b;
		public static final int ic_distancia = 0x7f07008c;
		public static final int ic_eco = 0x7f07008d;
		public static final int ic_launcher_background = 0x7f07008f;
		public static final int ic_launcher_foreground = 0x7f070090;
		public static final int ic_option1 = 0x7f070098;
		public static final int ic_option2 = 0x7f070099;
		public static final int ic_option3 = 0x7f07009a;
		public static final int ic_p_0 = 0x7f07009b;
		public static final int ic_p_1 = 0x7f07009c;
		public static final int ic_p_2 = 0x7f07009d;
		public static final int ic_setup = 0x7f07009e;
		public static final int ic_share = 0x7f07009f;
		public static final int icon_512 = 0x7f0700a0;
		public static final int icon_cpu = 0x7f0700a1;
		public static final int icon_me = 0x7f0700a2;
		public static final int loadicon = 0x7f0700a3;
		public static final int rectangle = 0x7f0700cd;
		public static final int setup = 0x7f0700ce;
		public static final int soundoff = 0x7f0700cf;
		public static final int soundon = 0x7f0700d0;
		public static final int title = 0x7f0700d3;

		private drawable() {}
	}
	public static final class layout {
		public static final int app_info = 0x7f0b001c;
		public static final int endgame = 0x7f0b002f;
		public static final int gameover = 0x7f0b0030;
		public static final int location_info = 0x7f0b0031;
		public static final int main_activity = 0x7f0b0036;
		public static final int pausegame = 0x7f0b0069;
		public static final int setupgame = 0x7f0b006d;
		public static final int toast = 0x7f0b007f;

		private layout() {}
	}
	public static final class mipmap {
		public static final int ic_launcher = 0x7f0d0000;
		public static final int ic_launcher_adaptive_back = 0x7f0d0001;
		public static final int ic_launcher_adaptive_fore = 0x7f0d0002;
		public static final int ic_launcher_foreground = 0x7f0d0003;
		public static final int ic_launcher_round = 0x7f0d0004;

		private mipmap() {}
	}
	public static final class string {
		public static final int adv = 0x7f0f001b;
		public static final int adver0 = 0x7f0f001c;
		public static final int app_name = 0x7f0f001e;
		public static final int app_name2 = 0x7f0f001f;
		public static final int coment1 = 0x7f0f0028;
		public static final int coment2 = 0x7f0f0029;
		public static final int coment3 = 0x7f0f002a;
		public static final int coment4 = 0x7f0f002b;
		public static final int conti = 0x7f0f003e;
		public static final int days = 0x7f0f003f;
		public static final int endgame_text = 0x7f0f0040;
		public static final int endgame_title = 0x7f0f0041;
		public static final int exit0 = 0x7f0f0043;
		public static final int gameover_confirm = 0x7f0f0047;
		public static final int gameover_hs_text = 0x7f0f0048;
		public static final int gameover_hs_text2 = 0x7f0f0049;
		public static final int gameover_hs_text2b = 0x7f0f004a;
		public static final int gameover_hs_title = 0x7f0f004b;
		public static final int gameover_hs_titlelevel = 0x7f0f004c;
		public static final int gameover_text = 0x7f0f004d;
		public static final int gameover_title = 0x7f0f004e;
		public static final int info0 = 0x7f0f0051;
		public static final int info1 = 0x7f0f0052;
		public static final int info2 = 0x7f0f0053;
		public static final int info2a = 0x7f0f0054;
		public static final int info3 = 0x7f0f0055;
		public static final int info3a = 0x7f0f0056;
		public static final int info4 = 0x7f0f0057;
		public static final int info4a = 0x7f0f0058;
		public static final int info5 = 0x7f0f0059;
		public static final int info55 = 0x7f0f005a;
		public static final int info55a = 0x7f0f005b;
		public static final int info5a = 0x7f0f005c;
		public static final int info6 = 0x7f0f005d;
		public static final int info6a = 0x7f0f005e;
		public static final int li_button = 0x7f0f0061;
		public static final int li_extract = 0x7f0f0062;
		public static final int li_nopermission = 0x7f0f0063;
		public static final int li_title = 0x7f0f0064;
		public static final int modo_historia_level0 = 0x7f0f0088;
		public static final int modo_historia_level0_text = 0x7f0f0089;
		public static final int modo_historia_level1 = 0x7f0f008a;
		public static final int modo_historia_level1_text = 0x7f0f008b;
		public static final int modo_historia_level2 = 0x7f0f008c;
		public static final int modo_historia_level2_text = 0x7f0f008d;
		public static final int modo_historia_title = 0x7f0f008e;
		public static final int modo_historia_title2 = 0x7f0f008f;
		public static final int modo_historia_title3 = 0x7f0f0090;
		public static final int option_1 = 0x7f0f00bc;
		public static final int option_2 = 0x7f0f00bd;
		public static final int option_2b = 0x7f0f00be;
		public static final int option_3 = 0x7f0f00bf;
		public static final int points = 0x7f0f00c5;
		public static final int quit = 0x7f0f00c6;
		public static final int scorepartial = 0x7f0f00ce;
		public static final int setup_confirm = 0x7f0f00d0;
		public static final int setup_numplayers = 0x7f0f00d1;
		public static final int setup_numplayers1 = 0x7f0f00d2;
		public static final int setup_numplayers2 = 0x7f0f00d3;
		public static final int setup_numplayers3 = 0x7f0f00d4;
		public static final int setup_specialCards0 = 0x7f0f00d5;
		public static final int setup_specialCards1 = 0x7f0f00d6;
		public static final int setup_specialcards = 0x7f0f00d7;
		public static final int setup_startplayer = 0x7f0f00d8;
		public static final int setup_startplayer0 = 0x7f0f00d9;
		public static final int setup_startplayer1 = 0x7f0f00da;
		public static final int setup_title = 0x7f0f00db;
		public static final int setup_vortex = 0x7f0f00dc;
		public static final int setup_vortex0 = 0x7f0f00dd;
		public static final int setup_vortex1 = 0x7f0f00de;
		public static final int soundoff = 0x7f0f00df;
		public static final int soundon = 0x7f0f00e0;
		public static final int sppg = 0x7f0f00e1;
		public static final int wait = 0x7f0f00e3;

		private string() {}
	}
	public static final class xml {
		public static final int backup_rules = 0x7f120000;
		public static final int data_extraction_rules = 0x7f120001;

		private xml() {}
	}
	public static final class anim {
		public static final int fadein = 0x7f01001c;
		public static final int move_down = 0x7f01001e;
		public static final int move_down_out = 0x7f01001f;
		public static final int move_up_in = 0x7f010020;
		public static final int move_up_out = 0x7f010021;
		public static final int turn = 0x7f010025;

		private anim() {}
	}
	public static final class style {
		public static final int Theme_PreciosGasolineras = 0x7f10025e;
		public static final int Theme_tetradominox = 0x7f10025f;

		private style() {}
	}
	public static final class color {
		public static final int black = 0x7f050021;
		public static final int colorlistgreen = 0x7f050033;
		public static final int colorlistred = 0x7f050034;
		public static final int ic_launcher_background = 0x7f050070;
		public static final int purple_200 = 0x7f050254;
		public static final int purple_500 = 0x7f050255;
		public static final int purple_700 = 0x7f050256;
		public static final int teal_200 = 0x7f050264;
		public static final int teal_700 = 0x7f050265;
		public static final int white = 0x7f05026b;

		private color() {}
	}
	public static final class id {
		public static final int bganimate = 0x7f080057;
		public static final int closeinfobt = 0x7f080076;
		public static final int copy = 0x7f08007f;
		public static final int endgame_confirm = 0x7f0800aa;
		public static final int endgame_highscore_text = 0x7f0800ab;
		public static final int endgame_highscore_text2 = 0x7f0800ac;
		public static final int endgame_highscore_text3 = 0x7f0800ad;
		public static final int endgame_highscore_title = 0x7f0800ae;
		public static final int endgame_text = 0x7f0800af;
		public static final int endgame_title = 0x7f0800b0;
		public static final int gameover_title = 0x7f0800c6;
		public static final int imageView2 = 0x7f0800db;
		public static final int imageView3 = 0x7f0800dc;
		public static final int imageView5 = 0x7f0800dd;
		public static final int imageView6 = 0x7f0800de;
		public static final int imageView7 = 0x7f0800df;
		public static final int imageView8 = 0x7f0800e0;
		public static final int loadinicon = 0x7f0800f6;
		public static final int menu = 0x7f08010c;
		public static final int option_1 = 0x7f08013f;
		public static final int option_1b = 0x7f080140;
		public static final int option_2 = 0x7f080141;
		public static final int option_3 = 0x7f080142;
		public static final int option_4 = 0x7f080143;
		public static final int pause_continue = 0x7f08014f;
		public static final int pause_quit = 0x7f080150;
		public static final int rivals1 = 0x7f080160;
		public static final int rivals2 = 0x7f080161;
		public static final int rivals3 = 0x7f080162;
		public static final int setup_confirm = 0x7f08017c;
		public static final int setup_history_confirm = 0x7f08017d;
		public static final int setup_history_level0 = 0x7f08017e;
		public static final int setup_history_level1 = 0x7f08017f;
		public static final int setup_history_level2 = 0x7f080180;
		public static final int setup_history_ppoints_text2 = 0x7f080181;
		public static final int setup_history_ppoints_title2 = 0x7f080182;
		public static final int setup_history_text = 0x7f080183;
		public static final int setup_history_title = 0x7f080184;
		public static final int setup_history_title2 = 0x7f080185;
		public static final int setup_history_title3 = 0x7f080186;
		public static final int setup_info_adv = 0x7f080187;
		public static final int setup_info_confirm = 0x7f080188;
		public static final int setup_info_ppoints_text = 0x7f080189;
		public static final int setup_info_ppoints_title = 0x7f08018a;
		public static final int setup_info_rivals = 0x7f08018b;
		public static final int setup_info_specialcards = 0x7f08018c;
		public static final int setup_info_startplayer = 0x7f08018d;
		public static final int setup_info_startplayerselect = 0x7f08018e;
		public static final int setup_info_title = 0x7f08018f;
		public static final int setup_info_vortex = 0x7f080190;
		public static final int setup_rivals = 0x7f080191;
		public static final int setup_rivalsgroup = 0x7f080192;
		public static final int setup_specialcardsselect = 0x7f080193;
		public static final int setup_title = 0x7f080194;
		public static final int setup_vortex = 0x7f080195;
		public static final int setupgame_edit = 0x7f080196;
		public static final int setupgame_history = 0x7f080197;
		public static final int setupgame_info = 0x7f080198;
		public static final int setupgame_load = 0x7f080199;
		public static final int sgameover_confirm = 0x7f08019a;
		public static final int sgameover_highscore_text = 0x7f08019b;
		public static final int sgameover_highscore_text2 = 0x7f08019c;
		public static final int sgameover_highscore_title = 0x7f08019d;
		public static final int sgameover_text = 0x7f08019e;
		public static final int soundbutton = 0x7f0801aa;
		public static final int soundbutton_icon = 0x7f0801ab;
		public static final int soundbutton_text = 0x7f0801ac;
		public static final int splash = 0x7f0801af;
		public static final int textView2 = 0x7f0801dc;
		public static final int textView3 = 0x7f0801dd;
		public static final int textView4 = 0x7f0801de;
		public static final int textView5 = 0x7f0801df;
		public static final int textView8 = 0x7f0801e0;
		public static final int visor = 0x7f080205;
		public static final int webview = 0x7f080206;

		private id() {}
	}
}
