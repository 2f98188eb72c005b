package com.sg.telraFen;

public final class R
{

    private R()
    {
    }

    public static final class drawable
    {

        public static final int bg = 2131099739;
        public static final int yhxy_close = 2131099922;
        public static final int yhxy_jujue = 2131099923;
        public static final int yhxy_kuang = 2131099924;
        public static final int yhxy_kuang_portrait = 2131099925;
        public static final int yhxy_tongyi = 2131099926;

        private drawable()
        {
        }
    }

    public static final class layout
    {

        public static final int yhxy;
        public static final int yhxyportrait;

        private layout()
        {
        }

        static 
        {
            yhxy = 2131296375;
            yhxyportrait = 2131296376;
        }
    }

    public static final class string
    {

        public static final int yhxy = 2131427482;

        private string()
        {
        }
    }

    public static final class id
    {

        public static final int btnClose;
        public static final int btnJj;
        public static final int btnTy;
        public static final int imageView1 = 2131165287;
        public static final int xyTxt;
        public static final int xyfl;
        public static final int xytitle;
        public static final int yhxyTxt;

        private id()
        {
        }

        static 
        {
            btnClose = 2131165234;
            btnJj = 2131165235;
            btnTy = 2131165236;
            xyTxt = 2131165577;
            xyfl = 2131165578;
            xytitle = 2131165579;
            yhxyTxt = 2131165580;
        }
    }

    public static final class color
    {

        public static final int azure;
        public static final int dimgrey = 2130968631;

        private color()
        {
        }

        static 
        {
            azure = 2130968610;
        }
    }

}
