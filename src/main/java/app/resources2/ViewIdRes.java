package app.resources2;

import com.callerex.aiphotodance.R;

/**
 * View ID holder and the largest table. Each letter has a base field followed by numbered
 * variants, and within a letter the value always rises with the suffix. For example, upperA
 * 2131296402 < upperA0 2131296555 < upperA1 2131296672 < upperA2 2131296912 < upperA3 2131297066.
 */
public abstract class ViewIdRes {
    /**
     * The fields are mutable statics, so reading one returns whatever was last assigned, not
     * necessarily the value initialised here. None of them can serve as a switch case label.
     */
    public static int	upperA				= 2131296402;
    public static int	upperA0			    = 2131296555;
    public static int	upperA1			    = 2131296672;
    public static int	upperA2			    = 2131296912;
    public static int	upperA3			    = 2131297066;
    public static int	upperB				= 2131296409;
    public static int	upperB0			    = 2131296559;
    public static int	upperB1			    = 2131296673;
    public static int	upperB2			    = 2131296913;
    public static int	upperB3			    = 2131297069;
    public static int	upperC				= 2131296410;
    public static int	upperC0			    = 2131296571;
    public static int	upperC1			    = 2131296675;
    public static int	upperC2			    = 2131296914;
    public static int	upperC3			    = 2131297071;
    public static int	upperD				= 2131296411;
    public static int	upperD0			    = 2131296583;
    public static int	upperD1			    = 2131296676;
    public static int	upperD2			    = 2131296915;
    public static int	upperD3			    = 2131297072;
    public static int	upperE				= 2131296412;
    public static int	upperE0			    = 2131296584;
    public static int	upperE1			    = 2131296677;
    public static int	upperE2			    = 2131296917;
    public static int	upperE3			    = 2131297073;
    public static int	upperF				= 2131296413;
    public static int	upperF0			    = 2131296585;
    public static int	upperF1			    = 2131296678;
    public static int	upperF2			    = 2131296918;
    public static int	upperF3			    = 2131297074;
    public static int	upperG				= 2131296414;
    public static int	upperG0			    = 2131296598;
    public static int	upperG1			    = 2131296686;
    public static int	upperG2			    = 2131296929;
    public static int	upperG3			    = 2131297075;
    public static int	upperH				= 2131296415;
    public static int	upperH0			    = 2131296599;
    public static int	upperH1			    = 2131296687;
    public static int	upperH2			    = 2131296955;
    public static int	upperH3			    = 2131297076;
    public static int	upperI				= 2131296418;
    public static int	upperI0			    = 2131296600;
    public static int	upperI1			    = 2131296688;
    public static int	upperI2			    = 2131296956;
    public static int	upperI3			    = 2131297086;
    public static int	upperJ				= 2131296431;
    public static int	upperJ0			    = 2131296601;
    public static int	upperJ1			    = 2131296692;
    public static int	upperJ2			    = 2131296979;
    public static int	upperJ3			    = 2131297088;
    /**
     * From upperK onward the upper letters stop at suffix 2. There is no upperK3 through upperZ3,
     * so code that builds names from letter and suffix must not assume a third variant exists for
     * every letter.
     */
    public static int	upperK				= 2131296432;
    public static int	upperK0			    = 2131296602;
    public static int	upperK1			    = 2131296693;
    public static int	upperK2			    = 2131296980;
    /**
     * Unlike the neighbouring base values, which mostly step by one, the base values jump here and
     * at upperM, upperS and upperU. Value order holds, but the gaps mean the IDs are not a
     * contiguous run and cannot be computed by offset from upperA.
     */
    public static int	upperL				= 2131296433;
    public static int	upperL0			    = 2131296603;
    public static int	upperL1			    = 2131296695;
    public static int	upperL2			    = 2131296981;
    public static int	upperM				= 2131296440;
    public static int	upperM0			    = 2131296604;
    public static int	upperM1			    = 2131296697;
    public static int	upperM2			    = 2131296982;
    public static int	upperN				= 2131296441;
    public static int	upperN0			    = 2131296605;
    public static int	upperN1			    = 2131296706;
    public static int	upperN2			    = 2131296983;
    public static int	upperO				= 2131296442;
    public static int	upperO0			    = 2131296606;
    public static int	upperO1			    = 2131296707;
    public static int	upperO2			    = 2131296984;
    public static int	upperP				= 2131296443;
    public static int	upperP0			    = 2131296607;
    public static int	upperP1			    = 2131296708;
    public static int	upperP2			    = 2131296985;
    public static int	upperQ				= 2131296444;
    public static int	upperQ0			    = 2131296608;
    public static int	upperQ1			    = 2131296709;
    public static int	upperQ2			    = 2131296986;
    public static int	upperR				= 2131296445;
    public static int	upperR0			    = 2131296609;
    public static int	upperR1			    = 2131296713;
    public static int	upperR2			    = 2131296987;
    public static int	upperS				= 2131296452;
    public static int	upperS0			    = 2131296610;
    public static int	upperS1			    = 2131296785;
    public static int	upperS2			    = 2131297001;
    public static int	upperT				= 2131296453;
    public static int	upperT0			    = 2131296618;
    public static int	upperT1			    = 2131296787;
    public static int	upperT2			    = 2131297002;
    public static int	upperU				= 2131296457;
    public static int	upperU0			    = 2131296619;
    public static int	upperU1			    = 2131296788;
    public static int	upperU2			    = 2131297005;
    public static int	upperV				= 2131296458;
    public static int	upperV0			    = 2131296620;
    public static int	upperV1			    = 2131296801;
    public static int	upperV2			    = 2131297006;
    public static int	upperW				= 2131296460;
    public static int	upperW0			    = 2131296621;
    public static int	upperW1			    = 2131296809;
    public static int	upperW2			    = 2131297007;
    public static int	upperX				= 2131296461;
    public static int	upperX0			    = 2131296622;
    public static int	upperX1			    = 2131296813;
    public static int	upperX2			    = 2131297017;
    public static int	upperY				= 2131296462;
    public static int	upperY0			    = 2131296623;
    public static int	upperY1			    = 2131296815;
    public static int	upperY2			    = 2131297029;
    public static int	upperZ				= 2131296463;
    public static int	upperZ0			    = 2131296624;
    public static int	upperZ1			    = 2131296821;
    public static int	upperZ2			    = 2131297030;

    /**
     * Lower-letter group, where all five variants from base to 3 exist for every letter A through
     * Z. Every lower base value, for example lowerA at 2131296349, is smaller than upperA at
     * 2131296402.
     */
    public static int	lowerA				= 2131296349;
    public static int	lowerA0			    = 2131296464;
    public static int	lowerA1			    = 2131296636;
    public static int	lowerA2			    = 2131296830;
    public static int	lowerA3			    = 2131297031;
    public static int	lowerB				= 2131296374;
    public static int	lowerB0			    = 2131296465;
    public static int	lowerB1			    = 2131296638;
    public static int	lowerB2			    = 2131296832;
    public static int	lowerB3			    = 2131297032;
    public static int	lowerC				= 2131296375;
    public static int	lowerC0			    = 2131296466;
    public static int	lowerC1			    = 2131296639;
    public static int	lowerC2			    = 2131296837;
    public static int	lowerC3			    = 2131297033;
    public static int	lowerD				= 2131296376;
    public static int	lowerD0			    = 2131296467;
    public static int	lowerD1			    = 2131296640;
    public static int	lowerD2			    = 2131296838;
    public static int	lowerD3			    = 2131297034;
    public static int	lowerE				= 2131296377;
    public static int	lowerE0			    = 2131296468;
    public static int	lowerE1			    = 2131296641;
    public static int	lowerE2			    = 2131296839;
    public static int	lowerE3			    = 2131297035;
    public static int	lowerF				= 2131296378;
    public static int	lowerF0			    = 2131296469;
    public static int	lowerF1			    = 2131296642;
    public static int	lowerF2			    = 2131296840;
    public static int	lowerF3			    = 2131297036;
    public static int	lowerG				= 2131296379;
    public static int	lowerG0			    = 2131296470;
    public static int	lowerG1			    = 2131296643;
    public static int	lowerG2			    = 2131296841;
    public static int	lowerG3			    = 2131297037;
    public static int	lowerH				= 2131296380;
    public static int	lowerH0			    = 2131296471;
    public static int	lowerH1			    = 2131296652;
    public static int	lowerH2			    = 2131296842;
    public static int	lowerH3			    = 2131297038;
    /**
     * lowerI skips one number after lowerH (2131296380 to 2131296382), and lowerY does the same
     * after lowerX. Adjacent letters therefore do not always differ by exactly one.
     */
    public static int	lowerI				= 2131296382;
    public static int	lowerI0			    = 2131296472;
    public static int	lowerI1			    = 2131296653;
    public static int	lowerI2			    = 2131296848;
    public static int	lowerI3			    = 2131297040;
    public static int	lowerJ				= 2131296383;
    public static int	lowerJ0			    = 2131296473;
    public static int	lowerJ1			    = 2131296654;
    public static int	lowerJ2			    = 2131296853;
    public static int	lowerJ3			    = 2131297041;
    public static int	lowerK				= 2131296384;
    public static int	lowerK0			    = 2131296474;
    public static int	lowerK1			    = 2131296656;
    public static int	lowerK2			    = 2131296854;
    public static int	lowerK3			    = 2131297042;
    public static int	lowerL				= 2131296385;
    public static int	lowerL0			    = 2131296475;
    public static int	lowerL1			    = 2131296657;
    public static int	lowerL2			    = 2131296855;
    public static int	lowerL3			    = 2131297043;
    public static int	lowerM				= 2131296386;
    public static int	lowerM0			    = 2131296479;
    public static int	lowerM1			    = 2131296658;
    public static int	lowerM2			    = 2131296858;
    public static int	lowerM3			    = 2131297044;
    public static int	lowerN				= 2131296387;
    public static int	lowerN0			    = 2131296480;
    public static int	lowerN1			    = 2131296659;
    public static int	lowerN2			    = 2131296866;
    public static int	lowerN3			    = 2131297045;
    public static int	lowerO				= 2131296388;
    public static int	lowerO0			    = 2131296492;
    public static int	lowerO1			    = 2131296660;
    public static int	lowerO2			    = 2131296870;
    public static int	lowerO3			    = 2131297046;
    public static int	lowerP				= 2131296389;
    public static int	lowerP0			    = 2131296495;
    public static int	lowerP1			    = 2131296661;
    public static int	lowerP2			    = 2131296871;
    public static int	lowerP3			    = 2131297047;
    public static int	lowerQ				= 2131296390;
    public static int	lowerQ0			    = 2131296496;
    public static int	lowerQ1			    = 2131296662;
    public static int	lowerQ2			    = 2131296872;
    public static int	lowerQ3			    = 2131297048;
    public static int	lowerR				= 2131296391;
    public static int	lowerR0			    = 2131296497;
    public static int	lowerR1			    = 2131296663;
    public static int	lowerR2			    = 2131296873;
    public static int	lowerR3			    = 2131297049;
    public static int	lowerS				= 2131296392;
    public static int	lowerS0			    = 2131296498;
    public static int	lowerS1			    = 2131296664;
    public static int	lowerS2			    = 2131296876;
    public static int	lowerS3			    = 2131297051;
    public static int	lowerT				= 2131296393;
    public static int	lowerT0			    = 2131296499;
    public static int	lowerT1			    = 2131296665;
    public static int	lowerT2			    = 2131296877;
    public static int	lowerT3			    = 2131297052;
    public static int	lowerU				= 2131296394;
    public static int	lowerU0			    = 2131296504;
    public static int	lowerU1			    = 2131296666;
    public static int	lowerU2			    = 2131296882;
    public static int	lowerU3			    = 2131297053;
    public static int	lowerV				= 2131296395;
    public static int	lowerV0			    = 2131296527;
    public static int	lowerV1			    = 2131296667;
    public static int	lowerV2			    = 2131296886;
    public static int	lowerV3			    = 2131297054;
    public static int	lowerW				= 2131296396;
    public static int	lowerW0			    = 2131296528;
    public static int	lowerW1			    = 2131296668;
    public static int	lowerW2			    = 2131296899;
    public static int	lowerW3			    = 2131297055;
    public static int	lowerX				= 2131296397;
    public static int	lowerX0			    = 2131296529;
    public static int	lowerX1			    = 2131296669;
    public static int	lowerX2			    = 2131296905;
    public static int	lowerX3			    = 2131297062;
    public static int	lowerY				= 2131296399;
    public static int	lowerY0			    = 2131296530;
    public static int	lowerY1			    = 2131296670;
    public static int	lowerY2			    = 2131296910;
    public static int	lowerY3			    = 2131297064;
    public static int	lowerZ				= 2131296400;
    /**
     * lowerZ0 jumps to 2131296549 from lowerY0 at 2131296530, yet it stays below upperA0 at
     * 2131296555, so the suffix-0 columns still do not overlap.
     */
    public static int	lowerZ0			    = 2131296549;
    public static int	lowerZ1			    = 2131296671;
    public static int	lowerZ2			    = 2131296911;
    public static int	lowerZ3			    = 2131297065;

    public static int spinner = R.id.spinner;
    public static int messageText = R.id.messageText;
}
