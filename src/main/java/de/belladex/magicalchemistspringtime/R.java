package de.belladex.magicalchemistspringtime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class raw {
        public static final int fall=0x7f030000;
        public static final int fusion=0x7f030001;
        public static final int fusionstart=0x7f030002;
        public static final int move=0x7f030003;
        public static final int music=0x7f030004;
    }
    public static final class string {
        public static final int alertglobalhighscore=0x7f040012;
        public static final int alertglobalhighscore2=0x7f040013;
        public static final int app_name=0x7f040000;
        public static final int credits1=0x7f04002c;
        public static final int credits2=0x7f04002d;
        public static final int credits3=0x7f04002e;
        public static final int credits4=0x7f04002f;
        public static final int credits5=0x7f040030;
        public static final int credits6=0x7f040031;
        public static final int credits6b=0x7f040032;
        public static final int error=0x7f04000f;
        public static final int errortext=0x7f040010;
        public static final int errortext2=0x7f040011;
        public static final int greetings1=0x7f040008;
        public static final int greetings2=0x7f040009;
        public static final int greetings2b=0x7f04000a;
        public static final int greetings3=0x7f04000b;
        public static final int highscoreheadlineglobal=0x7f040003;
        public static final int highscoreheadlinelocal=0x7f040002;
        public static final int lang=0x7f040001;
        public static final int menu1=0x7f040035;
        public static final int menu2=0x7f040036;
        public static final int menu3=0x7f040037;
        public static final int menu4=0x7f040038;
        public static final int menu5=0x7f040039;
        public static final int menu6=0x7f04003a;
        public static final int mindsensus=0x7f04003e;
        public static final int no=0x7f04003c;
        public static final int nogreetings=0x7f04000c;
        public static final int noonlinedata=0x7f040004;
        public static final int ok=0x7f04003d;
        public static final int onlinedataoff=0x7f040005;
        public static final int optionsbackgroundmusic=0x7f040015;
        public static final int optionsglobalscore=0x7f040014;
        public static final int optionsgraphics=0x7f040017;
        public static final int optionsgraphicsb=0x7f040019;
        public static final int optionsmotion=0x7f040018;
        public static final int optionssounds=0x7f040016;
        public static final int pleasewait=0x7f04000d;
        public static final int pleasewaitloading=0x7f04000e;
        public static final int points=0x7f040006;
        public static final int review1=0x7f040033;
        public static final int s2bug=0x7f040034;
        public static final int theend=0x7f040007;
        public static final int tutorial1=0x7f04001a;
        public static final int tutorial10=0x7f040026;
        public static final int tutorial11=0x7f040027;
        public static final int tutorial12=0x7f040028;
        public static final int tutorial13=0x7f040029;
        public static final int tutorial14=0x7f04002a;
        public static final int tutorial15=0x7f04002b;
        public static final int tutorial1b=0x7f04001b;
        public static final int tutorial1c=0x7f04001c;
        public static final int tutorial2=0x7f04001d;
        public static final int tutorial3=0x7f04001e;
        public static final int tutorial3b=0x7f04001f;
        public static final int tutorial4=0x7f040020;
        public static final int tutorial5=0x7f040021;
        public static final int tutorial6=0x7f040022;
        public static final int tutorial7=0x7f040023;
        public static final int tutorial8=0x7f040024;
        public static final int tutorial9=0x7f040025;
        public static final int yes=0x7f04003b;
    }
}
