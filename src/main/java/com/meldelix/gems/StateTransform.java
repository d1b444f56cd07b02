/*
 * Mixes the fields of a shared CipherState in place through a fixed, straight-line run of bitwise
 * AND, AND-NOT, OR and XOR assignments, exposed as the Transform method permute. The constructor
 * keeps a reference to the state, and each permute call overwrites many of its fields. Any code
 * holding the same object sees the new values, and repeated calls build on earlier results because
 * many statements fold a field's old value into its new one. There are no branches, loops, calls
 * or arithmetic, so each bit position of every field is computed independently of its neighbours.
 * The statement order carries meaning: one field often serves as an input, then as a scratch
 * temporary, then as an input again, so moving a statement changes which value later steps read.
 */
package com.meldelix.gems;

/**
 * Final and package-private, so only this package can create it and no subclass can change
 * permute; all of its behaviour is the single method acting on the held state.
 */
final class StateTransform implements Transform {


  /**
   * The object whose fields permute reads and overwrites. It is stored as given with no copy, so
   * every update lands in the caller's instance; if it were null, the first field access in
   * permute would throw NullPointerException.
   */
  final CipherState state;

  /**
   * Takes the state to operate on without validating or copying it, so the caller fixes which
   * CipherState later permute calls mutate.
   */
  StateTransform(CipherState state) {
    this.state = state;
  }


  // Mixes the shared state fields in place with bitwise operations; the byte arrays are not read or written.
  @Override
  public void permute(byte[] in, byte[] out) {

    // Opening group: aF is rebuilt from aD, ci and bK in three chained steps and only feeds F,
    // after which it is overwritten with p | F. Example with 4-bit values aD=0011, aF=0101,
    // ci=1110, bK=1000: aD^aF=0110, ci&~0110=1000, bK^1000=0000, so F is left unchanged in those
    // bits.
    state.aF = state.aD ^ state.aF;
    state.aF = state.ci & ~state.aF;
    state.aF = state.bK ^ state.aF;
    state.F = state.aF ^ state.F;
    // aF and bK now take p | F and al | F. The old bK was consumed just above in building F, so
    // moving these two assignments earlier would feed the wrong bK into F.
    state.aF = state.p | state.F;
    state.bK = state.al | state.F;

    // Derives masks from N, F and al. aD is F & al and s is N & aD. bZ = al ^ F is shared by bX,
    // W, ce, aR and cz, so it must stay unchanged until it is replaced by al ^ (N & F) further
    // down. W ends as bZ ^ (N & bZ), which equals bZ & ~N; for example al=1100, F=1010, N=0110
    // gives bZ=0110 and W=0000. bX and ce both start from the same N & ~bZ.
    state.aD = state.F & state.al;
    state.s = state.N & state.aD;
    state.bZ = state.al ^ state.F;
    state.bX = state.N & ~state.bZ;
    state.bX = state.bK ^ state.bX;
    state.W = state.N & state.bZ;
    state.W = state.bZ ^ state.W;
    state.ce = state.N & ~state.bZ;
    state.aR = state.bZ ^ state.N;

    // ag and cw start from N & ~F and N & F. cw consumes bK (al | F) before bK is rebuilt as aD ^
    // (N & F), and that step reads aD as F & al before aD is replaced by F & p. Both orderings are
    // required.
    state.ag = state.N & ~state.F;
    state.cw = state.N & state.F;
    state.cw = state.bK ^ state.cw;
    state.bK = state.N & state.F;
    state.bK = state.aD ^ state.bK;
    state.aD = state.F & state.p;
    // cx = al & ~F holds the al bits missing from F, and cy keeps the N bits outside cx. Example
    // al=1100, F=1010, N=0110: cx=0100, cy=0010.
    state.cx = state.al & ~state.F;
    state.cy = state.N & ~state.cx;

    // cz = cx | F equals al | F. It is folded into bR and reused for cA = cx ^ (N & cz) and for cz
    // = bZ ^ (N & cz). cx is narrowed to N & ~cx only after both uses, and bZ is replaced only
    // after its last read.
    state.cz = state.cx | state.F;
    state.cA = state.N & state.cz;
    state.cA = state.cx ^ state.cA;
    state.bR = state.cz ^ state.bR;
    state.cz = state.N & state.cz;
    state.cz = state.bZ ^ state.cz;
    state.cx = state.N & ~state.cx;
    state.bZ = state.N & state.F;

    state.bZ = state.al ^ state.bZ;
    state.cB = state.N & ~state.F;
    // cC = F & ~al mirrors cx, so cD = F & ~cC reduces to F & al; with F=1010 and al=1100, cC=0010
    // and cD=1000. After cD is folded into cy and aH, it becomes cC ^ (N & ~cC), which equals cC |
    // N because the two parts share no bits; with N=0110 that is 0110.
    state.cC = state.F & ~state.al;

    state.cD = state.F & ~state.cC;
    state.cy = state.cD ^ state.cy;
    state.aH = state.cD ^ state.aH;
    state.cD = state.N & ~state.cC;
    state.cD = state.cC ^ state.cD;
    state.cB = state.cC ^ state.cB;
    state.cE = state.N & ~state.cC;

    state.cE = state.F ^ state.cE;
    state.cF = state.cC ^ state.N;
    // A second strand begins. bP absorbs y, then passes through bT, ak, O and co into cG, which
    // flows into bd and then L. L therefore depends on O and y as they were on entry, since both
    // are replaced much later in the method.
    state.bP = state.y ^ state.bP;
    state.cG = state.bP & state.bT;
    state.cG = state.ak ^ state.cG;
    state.cG = state.O & ~state.cG;
    state.cG = state.co ^ state.cG;

    state.bd = state.cG ^ state.bd;
    state.L = state.bd ^ state.L;
    // bq combines bP with O, az and G and then flows into aZ and aL. The AND-NOT with G reads G's
    // entry value; G is updated much later, so moving this step after that update would change bq,
    // aZ and aL.
    state.bq = state.bP ^ state.bq;
    state.bq = state.O & ~state.bq;
    state.bq = state.az ^ state.bq;
    state.bq = state.bq & ~state.G;
    state.z = state.bP ^ state.z;

    state.aZ = state.z ^ state.aZ;
    state.bq = state.aZ ^ state.bq;
    state.aL = state.bq ^ state.aL;
    // a is narrowed by bz and chained through cn and bf into Q. The narrowed a is read again later
    // by t and at. Q then drives a long run in which field after field is first replaced by Q
    // combined with its own old value, then joined with a partner and usually masked by A.
    state.a = state.a & ~state.bz;
    state.cn = state.a ^ state.cn;

    state.bf = state.cn ^ state.bf;
    state.bf = state.ax & ~state.bf;
    state.bf = state.q ^ state.bf;
    state.Q = state.bf ^ state.Q;
    state.bf = state.bW ^ state.Q;
    state.aC = state.Q & ~state.aC;

    // Typical step of the Q run: X = Q & X (or Q & ~X), XOR with a partner, then mask with A. bV
    // is read here in its entry form, one statement before it is rebuilt from Q and I. Example
    // Q=1010, bL=0110, bV=0011, A=1100: Q&bL=0010, bV^0010=0001, A&~0001=1100.
    state.bL = state.Q & state.bL;
    state.bL = state.bV ^ state.bL;
    state.bL = state.A & ~state.bL;
    state.bV = state.Q & ~state.I;
    state.bV = state.n ^ state.bV;
    state.bV = state.A & state.bV;
    // n becomes ah ^ (Q & Y) using Y's entry value, because Y is replaced only in the later x/aq
    // step. bO chains Q, A and aC, where aC already holds Q & ~aC, and then has bu ORed in.
    state.n = state.Q & state.Y;

    state.n = state.ah ^ state.n;
    state.bO = state.Q & state.bO;
    state.bO = state.A & state.bO;
    state.bO = state.aC ^ state.bO;
    state.bO = state.bu | state.bO;

    state.aA = state.Q & state.aA;

    state.aA = state.bI ^ state.aA;

    // B = A & ~(Q & B) waits for d, built from d & ~Q and the entry bI, before joining bO; that bO
    // is then folded into v.
    state.B = state.Q & state.B;
    state.B = state.A & ~state.B;

    // cj gathers Q, bW, A, aA and bu, absorbs bL, and is folded into h. aD, still F & p,
    // immediately becomes h & ~aD, so the updated h and the opening masks meet here.
    state.cj = state.Q & ~state.cj;
    state.cj = state.bW ^ state.cj;
    state.cj = state.A & ~state.cj;
    state.cj = state.aA ^ state.cj;
    state.cj = state.bu | state.cj;
    state.aa = state.Q & ~state.aa;

    state.aa = state.bH ^ state.aa;
    state.bL = state.aa ^ state.bL;
    state.cj = state.bL ^ state.cj;
    state.h = state.cj ^ state.h;
    state.aD = state.h & ~state.aD;

    // Splits h and L bitwise: cj = h & ~L, bL = L | h, aa = bL & ~L (equal to cj), bH = h & L, aA
    // = L & ~h. Example h=1100, L=1010: cj=0100, bL=1110, aa=0100, bH=1000, aA=0010. These masks
    // stay in place until the aj and D steps consume them.
    state.cj = state.h & ~state.L;
    state.bL = state.L | state.h;
    state.aa = state.bL & ~state.L;
    state.bH = state.h & state.L;
    state.aA = state.L & ~state.h;
    // bV is completed from aB, bg and n and XORed into V. aH, which holds cD ^ aH from the N/F
    // block, then becomes V & ~aH, joining the two strands.
    state.aB = state.Q & state.aB;

    state.aB = state.bc ^ state.aB;
    state.bV = state.aB ^ state.bV;
    state.bV = state.bu | state.bV;
    state.bg = state.Q & ~state.bg;
    state.bg = state.bm ^ state.bg;

    state.bg = state.A & state.bg;
    state.bg = state.n ^ state.bg;

    state.bV = state.bg ^ state.bV;
    state.V = state.bV ^ state.V;
    state.aH = state.V & ~state.aH;
    // ck, bM and av gather Q, J, bf, bo, ar and A into cf. av is then reused as cf | bE and keeps
    // that value until the bn block reads it. Here bu is cleared from av with AND-NOT, whereas the
    // bO and cj chains OR it in.
    state.ck = state.Q & state.ck;

    state.ck = state.J ^ state.ck;

    state.ck = state.A & state.ck;
    state.ck = state.bf ^ state.ck;
    state.bM = state.Q & ~state.bM;

    state.bM = state.bo ^ state.bM;
    state.av = state.Q & ~state.av;
    state.av = state.ar ^ state.av;
    state.av = state.A & ~state.av;
    state.av = state.bM ^ state.av;
    state.av = state.av & ~state.bu;
    state.av = state.ck ^ state.av;

    state.cf = state.av ^ state.cf;
    state.av = state.cf | state.bE;
    state.d = state.d & ~state.Q;
    state.d = state.bI ^ state.d;
    state.B = state.d ^ state.B;
    state.bO = state.B ^ state.bO;

    state.v = state.bO ^ state.v;
    // t and by feed the single update of M. From here on many statements mix the new M with one
    // other field, and M must keep this value until it next absorbs cr in the bn block.
    state.t = state.t & ~state.a;
    state.t = state.bn & ~state.t;
    state.t = state.bB ^ state.t;
    state.by = state.t ^ state.by;
    state.M = state.by ^ state.M;

    // by and t act as temporaries: by = R ^ (M & ~ao), t keeps its bits outside ac, and by is
    // widened with ac. Example M=1111, ao=0011, R=0101, ac=0110: M&~ao=1100, by=1001, t=1001,
    // by=1111.
    state.by = state.M & ~state.ao;
    state.by = state.R ^ state.by;
    state.t = state.by & ~state.ac;
    state.by = state.ac | state.by;
    // bB = cb ^ M seeds bO (bits outside ac) and bh. B restarts from bv ^ M; its earlier Q-based
    // value has already reached bO and v.
    state.bB = state.cb ^ state.M;

    state.bO = state.bB & ~state.ac;
    state.bh = state.bB ^ state.bh;
    state.B = state.bv ^ state.M;
    state.B = state.B & ~state.ac;
    // d, aK, bN, ba, aW, aM and r each take one or two steps that mix M with a partner. The form X
    // = X | M keeps X's entry bits and adds M's; for example aK=0001 and M=1000 give 1001 before r
    // is XORed in.
    state.d = state.M & state.ci;
    state.d = state.R ^ state.d;

    state.aK = state.aK | state.M;
    state.aK = state.r ^ state.aK;

    state.bN = state.M | state.bN;
    state.bN = state.ba ^ state.bN;
    state.bN = state.bC | state.bN;
    state.ba = state.af ^ state.M;
    state.aW = state.ba ^ state.aW;
    state.ba = state.M & ~state.ci;

    state.ba = state.cb ^ state.ba;
    state.aM = state.aM | state.M;
    state.aM = state.aS ^ state.aM;
    state.r = state.aq | state.M;
    state.r = state.bC | state.r;
    // bI = M & R and several short-lived bM values follow. M & E XORed with E reduces to E & ~M,
    // and R ^ (M & ~aN) comes next. Each bM is consumed by bO or t before the following overwrite.
    state.bI = state.M & state.R;

    state.ck = state.bI & ~state.ac;
    state.bM = state.M & state.E;
    state.bM = state.E ^ state.bM;
    state.bO = state.bM ^ state.bO;
    state.bM = state.M & ~state.aN;
    state.bM = state.R ^ state.bM;
    state.t = state.bM ^ state.t;

    state.t = state.ay | state.t;
    state.bQ = state.M & state.bQ;

    state.bQ = state.bw ^ state.bQ;

    // bM's final chain reads bD's entry value together with aO, bC, bj, ae and aW and is folded
    // into bi. bD itself becomes M & ~bD only later, so this read must stay ahead of that update.
    state.bM = state.bD & ~state.M;
    state.bM = state.aO ^ state.bM;
    state.bM = state.bM & ~state.bC;
    state.bM = state.bj ^ state.bM;
    state.bM = state.ae & ~state.bM;
    state.bM = state.aW ^ state.bM;

    state.bi = state.bM ^ state.bi;
    // aW is rebuilt from M, E, R, ac, ba, ay and d. After the final OR it has every bit of U set;
    // it then waits for t before being folded into j.
    state.bM = state.M & state.E;
    state.bM = state.bM & ~state.ac;

    state.aW = state.M & ~state.E;
    state.aW = state.R ^ state.aW;
    state.aW = state.aW & ~state.ac;

    state.aW = state.ba ^ state.aW;
    state.aW = state.aW & ~state.ay;
    state.aW = state.d ^ state.aW;
    state.aW = state.U | state.aW;
    state.d = state.M & state.bw;
    state.r = state.d ^ state.r;

    state.r = state.ae & state.r;
    // d becomes bJ ^ (M & ~ci). It feeds ba, bM and, much later, bv, and it keeps this value until
    // the aj block overwrites it with aj & aA.
    state.d = state.M & ~state.ci;
    state.d = state.bJ ^ state.d;
    state.ba = state.ac | state.d;

    state.bM = state.d ^ state.bM;
    // bU is finished with aJ, bC and aK. aK is then rebuilt as bJ ^ (M & ci) and joins B. bJ still
    // holds its entry value throughout these steps and is only reassigned inside the aj block.
    state.bU = state.bU | state.M;

    state.bU = state.aJ ^ state.bU;
    state.bU = state.bU & ~state.bC;
    state.bU = state.aK ^ state.bU;

    state.aK = state.M & state.ci;

    state.aK = state.bJ ^ state.aK;

    state.B = state.aK ^ state.B;
    state.B = state.ay | state.B;
    state.B = state.bO ^ state.B;
    state.B = state.B | state.U;
    state.bO = state.M & state.cb;
    state.bO = state.bJ ^ state.bO;

    // an absorbs as and feeds bN. It is then rebuilt as cb ^ (M & ~bJ) and feeds bS, ck and aN,
    // with ck masked by ~ay.
    state.an = state.M & state.an;

    state.an = state.as ^ state.an;

    state.bN = state.an ^ state.bN;
    state.an = state.M & ~state.bJ;
    state.an = state.cb ^ state.an;
    state.bS = state.an ^ state.bS;
    state.ck = state.an ^ state.ck;
    state.ck = state.ck & ~state.ay;

    // af has two lives. First it is af | M, carried through as, bC, aM, ae and bN into Z. Then it
    // restarts as aN ^ (M & E) using the entry aN, and the new aN is derived from that af before
    // af is widened with ac. The order between aN and af is therefore fixed.
    state.af = state.af | state.M;

    state.af = state.as ^ state.af;

    state.af = state.bC | state.af;
    state.af = state.aM ^ state.af;
    state.af = state.ae & state.af;

    state.af = state.bN ^ state.af;
    state.Z = state.af ^ state.Z;
    state.af = state.M & state.E;
    state.af = state.aN ^ state.af;
    state.aN = state.ac & ~state.af;
    state.aN = state.an ^ state.aN;

    state.aN = state.aN & ~state.ay;
    state.aN = state.bM ^ state.aN;
    state.aN = state.U | state.aN;
    state.af = state.ac | state.af;
    state.af = state.bI ^ state.af;
    state.af = state.ay | state.af;

    state.af = state.bS ^ state.af;
    state.af = state.af & ~state.U;

    // bS (from M, ao, ac and bO) completes t, then aW, then j. With the new j, aW becomes j ^ bE,
    // and bS, bO, bI and bM take masks of j, bE and al that the bl block reads later.
    state.bS = state.M & ~state.ao;
    state.bS = state.ac | state.bS;
    state.bS = state.bO ^ state.bS;
    state.t = state.bS ^ state.t;
    state.aW = state.t ^ state.aW;
    state.j = state.aW ^ state.j;
    state.aW = state.j ^ state.bE;

    state.t = state.aW & ~state.al;
    state.bS = state.bE & ~state.j;
    state.bO = state.bS & state.al;

    state.bI = state.bE & ~state.j;
    // bM = j ^ (bE & j) reduces to j & ~bE; with j=1100 and bE=1010 that is 0100. bS and bI both
    // hold bE & ~j (here 0010) but are read separately later.
    state.bM = state.bE & state.j;
    state.bM = state.j ^ state.bM;
    state.t = state.bM ^ state.t;

    state.t = state.aL & ~state.t;
    // bD is finished from M, bw, bC, bQ, ae and bU and folded into ad. ad then drives a block that
    // rebuilds bK, cx, ag, cF, cC, cA, cD, cE, cy, cw, s and cB from the N/F masks of the opening
    // block.
    state.bD = state.M & ~state.bD;
    state.bD = state.bw ^ state.bD;
    state.bD = state.bC | state.bD;
    state.bD = state.bQ ^ state.bD;
    state.bD = state.ae & ~state.bD;
    state.bD = state.bU ^ state.bD;

    state.ad = state.bD ^ state.ad;
    // bK still holds aD ^ (N & F) from the opening block. Example bK=0110, ad=1100, bX=0011,
    // V=1111: bK&ad=0100, ^bX=0111, V&~0111=1000.
    state.bK = state.bK & state.ad;
    state.bK = state.bX ^ state.bK;
    state.bK = state.V & ~state.bK;
    state.cx = state.ad | state.cx;

    state.cx = state.bX ^ state.cx;

    state.aH = state.cx ^ state.aH;
    state.ag = state.ag & ~state.ad;

    state.ag = state.bR ^ state.ag;
    state.ag = state.V & state.ag;
    state.cx = state.cy & state.ad;
    state.cx = state.ce ^ state.cx;
    state.bK = state.cx ^ state.bK;

    // (aL & ~X) ^ Y keeps Y where aL is 0 and gives Y ^ ~X where aL is 1; the result is folded
    // into aI. Example aL=1100, X=1010, Y=0110: aL&~X=0100, result 0010.
    state.bK = state.aL & ~state.bK;
    state.bK = state.aH ^ state.bK;

    state.aI = state.bK ^ state.aI;
    state.bK = state.ad & state.bR;

    state.bK = state.al ^ state.bK;

    state.cF = state.ad & ~state.cF;
    state.cF = state.i ^ state.cF;
    state.cF = state.V & ~state.cF;
    state.cC = state.cC & state.ad;
    state.cC = state.cA ^ state.cC;
    state.cC = state.V & ~state.cC;

    state.cC = state.bK ^ state.cC;
    state.bK = state.cB & state.ad;
    state.bK = state.cD ^ state.bK;
    state.bK = state.V & state.bK;
    // cA is built as (aR ^ (ad | al)) ^ (V & (bZ ^ (ad & ~aR))). It then joins cy and the V-masked
    // cF, and the final cF, after XOR with ae, is held until the cF/w case split.
    state.cD = state.ad | state.al;
    state.cD = state.aR ^ state.cD;
    state.cA = state.ad & ~state.aR;
    state.cA = state.bZ ^ state.cA;
    state.cA = state.V & state.cA;
    state.cA = state.cD ^ state.cA;
    state.cE = state.cE & ~state.ad;
    state.cE = state.bR ^ state.cE;
    state.cy = state.ad & ~state.cy;
    state.cy = state.al ^ state.cy;
    state.cF = state.cy ^ state.cF;
    state.cF = state.aL & ~state.cF;
    state.cF = state.cA ^ state.cF;
    state.cF = state.cF ^ state.ae;
    state.cw = state.ad & ~state.cw;
    state.cw = state.aR ^ state.cw;
    state.ag = state.cw ^ state.ag;
    state.s = state.s & state.ad;
    state.s = state.W ^ state.s;
    state.bK = state.s ^ state.bK;

    state.bK = state.aL & ~state.bK;
    state.bK = state.cC ^ state.bK;
    state.k = state.bK ^ state.k;
    // cB is completed from cz, V, cE, aL and ag and folded into bu. Earlier reads in the Q block
    // saw bu's entry value; reads from here on, such as the final A steps, see the updated one.
    state.cB = state.cB & state.ad;
    state.cB = state.cz ^ state.cB;
    state.cB = state.V & ~state.cB;
    state.cB = state.cE ^ state.cB;
    state.cB = state.aL & state.cB;
    state.cB = state.ag ^ state.cB;
    state.bu = state.cB ^ state.bu;
    // aS, aq, bB, ba, ck and af are closed off. af's last value is folded into bz, which the bn
    // block then uses to mask b, au, cm, aw, aP, bp, cr and cp.
    state.aS = state.M & ~state.aS;
    state.aS = state.aq ^ state.aS;
    state.aS = state.aS & ~state.bC;
    state.aq = state.M & ~state.E;

    state.aq = state.bJ ^ state.aq;

    state.aq = state.aq & state.ac;
    state.aq = state.bB ^ state.aq;
    state.bB = state.M & ~state.ci;
    state.bB = state.bv ^ state.bB;
    state.ba = state.bB ^ state.ba;
    state.ck = state.ba ^ state.ck;
    state.af = state.ck ^ state.af;

    state.bz = state.af ^ state.bz;

    // bv gathers M, E, ac, d, ay and aq and is folded through aN into br.
    state.bv = state.M & state.bv;
    state.bv = state.E ^ state.bv;
    state.bv = state.ac | state.bv;

    state.bv = state.d ^ state.bv;
    state.bv = state.bv & ~state.ay;
    state.bv = state.aq ^ state.bv;
    state.aN = state.bv ^ state.aN;
    state.br = state.aN ^ state.br;

    state.aN = state.br | state.H;

    state.bv = state.bY & ~state.br;

    // ao finishes by, then B and aj. aj, like h and L earlier, is split against h, L, F and p into
    // many masks that the D block consumes.
    state.ao = state.M & ~state.ao;
    state.ao = state.bx ^ state.ao;

    state.by = state.ao ^ state.by;
    state.by = state.ay | state.by;
    state.by = state.bh ^ state.by;

    state.B = state.by ^ state.B;
    state.aj = state.B ^ state.aj;

    state.B = state.aj & ~state.h;
    state.by = state.aj & state.h;

    state.by = state.L ^ state.by;

    state.bh = state.aj & state.bH;

    state.ao = state.aj & state.h;
    state.ao = state.bL ^ state.ao;
    state.bx = state.F & ~state.aj;
    state.aq = state.aj & ~state.p;
    state.d = state.aj & state.aA;

    state.d = state.bH ^ state.d;
    state.af = state.aj & ~state.h;
    state.af = state.bH ^ state.af;
    state.ck = state.aj & ~state.L;
    state.ck = state.bL ^ state.ck;
    state.ba = state.aa ^ state.aj;

    // bB = aj | F and its derived masks: bJ = bB & ~F (aj & ~F), cB = p | bB, ag = bB & ~p, cE =
    // aj & F, cz = F & ~cE (F & ~aj), bK = cz & ~p, cC = p | cz. Example aj=1100, F=1010, p=0110:
    // bB=1110, bJ=0100, ag=1000, cE=1000, cz=0010, bK=0000, cC=0110.
    state.bB = state.aj | state.F;
    state.bJ = state.bB & ~state.F;
    state.cB = state.p | state.bB;
    state.ag = state.bB & ~state.p;
    state.cE = state.aj & state.F;
    state.cz = state.F & ~state.cE;
    state.bK = state.cz & ~state.p;
    state.cC = state.p | state.cz;
    state.s = state.bL ^ state.aj;
    state.W = state.aj & state.h;
    state.cw = state.aj ^ state.F;
    state.aR = state.aj & ~state.bH;
    state.aR = state.h ^ state.aR;
    state.aa = state.aj & ~state.aa;
    state.aa = state.L ^ state.aa;
    state.cA = state.aj & state.aA;
    state.cA = state.h ^ state.cA;

    state.cy = state.aj & ~state.F;
    state.cy = state.cy & ~state.p;
    state.bR = state.aj & state.cj;
    state.bR = state.bH ^ state.bR;
    state.cD = state.aj & state.h;
    state.cD = state.bH ^ state.cD;
    // bH, read until now as h & L, is reused as bj ^ (M & ~E) and completes aS, r and then D. D
    // becomes the next driver: r, cA, s, bR, bL, ao, aA, cj, aa and ck are each narrowed by D or
    // ~D, often cleared where ab is set, then masked by T.
    state.bH = state.M & ~state.E;
    state.bH = state.bj ^ state.bH;
    state.aS = state.bH ^ state.aS;

    state.r = state.aS ^ state.r;
    state.D = state.r ^ state.D;
    state.r = state.D & ~state.h;
    state.r = state.by ^ state.r;
    state.cA = state.cA & ~state.D;
    state.cA = state.s ^ state.cA;
    state.s = state.bh & ~state.D;
    state.s = state.L ^ state.s;
    state.s = state.s & ~state.ab;
    state.bR = state.bR & ~state.D;

    state.bR = state.W ^ state.bR;
    state.bL = state.bL | state.D;
    state.bL = state.ao ^ state.bL;
    state.bL = state.bL & ~state.ab;
    state.ao = state.cD & ~state.D;
    state.ao = state.aA ^ state.ao;

    state.ao = state.ao & ~state.ab;
    state.aA = state.cj & ~state.D;
    state.aA = state.cD ^ state.aA;
    state.aA = state.aA & ~state.ab;

    state.aA = state.bR ^ state.aA;
    // T & ~aA keeps T's bits only where the accumulated aA is zero; with T=1100 and aA=0101 the
    // result is 1000. The same pattern yields ao and bL, which are folded into cd and e, while
    // this aA, joined with ck, goes into c.
    state.aA = state.T & ~state.aA;
    state.bR = state.D & ~state.h;
    state.bR = state.cj ^ state.bR;
    state.cj = state.d & ~state.D;
    state.cj = state.aa ^ state.cj;
    state.ao = state.cj ^ state.ao;
    state.ao = state.T & ~state.ao;

    state.cj = state.v & ~state.D;
    state.aa = state.D | state.ba;
    state.aa = state.aa & ~state.ab;
    state.ck = state.ck | state.D;
    state.ck = state.af ^ state.ck;

    state.ck = state.ab | state.ck;

    state.ck = state.r ^ state.ck;
    state.aA = state.ck ^ state.aA;
    state.c = state.aA ^ state.c;
    // aA is reused for a second T-masked value from D & B and bR. After B is rebuilt as cA ^ (ab |
    // (d ^ (D & B))), the two are XORed into w.
    state.aA = state.D & state.B;
    state.aA = state.aA & ~state.ab;
    state.aA = state.bR ^ state.aA;
    state.aA = state.T & ~state.aA;
    state.bR = state.aR & ~state.D;

    state.bR = state.by ^ state.bR;

    state.aa = state.bR ^ state.aa;

    state.ao = state.aa ^ state.ao;
    state.cd = state.ao ^ state.cd;
    state.bh = state.D & ~state.bh;
    state.bh = state.aR ^ state.bh;
    state.s = state.bh ^ state.s;
    state.ba = state.D & ~state.ba;

    state.ba = state.by ^ state.ba;

    state.bL = state.ba ^ state.bL;
    state.bL = state.T & ~state.bL;

    state.bL = state.s ^ state.bL;
    state.e = state.bL ^ state.e;
    state.B = state.D & state.B;
    state.B = state.d ^ state.B;
    state.B = state.ab | state.B;
    state.B = state.cA ^ state.B;
    state.aA = state.B ^ state.aA;
    state.w = state.aA ^ state.w;

    // Case split of cF and w: aA = cF | w, B = cF ^ w, cA = cF & ~w, d = cA | w (equal to cF | w),
    // bL = w & ~cF, ba = w & cF. Example cF=1100, w=1010: aA=1110, B=0110, cA=0100, d=1110,
    // bL=0010, ba=1000. The o steps later combine o with these.
    state.aA = state.cF | state.w;

    state.B = state.cF ^ state.w;

    state.cA = state.cF & ~state.w;

    state.d = state.cA | state.w;

    state.bL = state.w & ~state.cF;

    state.s = state.w & ~state.bL;

    state.ba = state.w & state.cF;

    // a, bn and aQ chain into S. S, bC and bs are then split into cases (aY, bk, aQ, at, a, bh,
    // ao, aa, bR) that are combined with ae, K and be into cg, aV, au, aR, ch and ca.
    state.at = state.a ^ state.at;

    state.bk = state.at ^ state.bk;
    state.bk = state.bn & ~state.bk;

    state.bk = state.aQ ^ state.bk;

    state.aY = state.bk ^ state.aY;

    state.S = state.aY ^ state.S;
    state.aY = state.S & ~state.bC;

    state.bk = state.aY & ~state.bs;

    state.aY = state.aY & ~state.bs;

    // aQ = bC | S, and (bs | aQ) ^ aQ reduces to bs & ~aQ. Example bs=0110, aQ=1100: bs|aQ=1110,
    // at=0010.
    state.aQ = state.bC | state.S;

    state.at = state.bs | state.aQ;
    state.at = state.aQ ^ state.at;
    state.aE = state.at ^ state.aE;
    state.aE = state.K | state.aE;
    state.at = state.aQ & ~state.bC;

    state.at = state.bs | state.at;
    state.aY = state.aQ ^ state.aY;
    state.aY = state.ae & ~state.aY;
    state.aY = state.bC ^ state.aY;

    state.cg = state.aY ^ state.cg;
    state.cg = state.be | state.cg;
    state.aY = state.bC & ~state.S;
    state.aV = state.aY ^ state.aV;
    state.aV = state.ae & state.aV;

    state.aE = state.aV ^ state.aE;

    state.aE = state.aE & ~state.be;
    state.aV = state.aY & ~state.bs;
    state.aV = state.aV & ~state.ae;

    state.aV = state.K | state.aV;
    state.aY = state.aY & ~state.bs;
    state.aY = state.aQ ^ state.aY;

    state.aX = state.aY ^ state.aX;
    state.aX = state.K | state.aX;
    state.aY = state.S ^ state.bC;
    state.a = state.bs | state.aY;
    state.a = state.aQ ^ state.a;
    state.by = state.ae & ~state.a;

    state.bk = state.aY ^ state.bk;
    state.bk = state.ae | state.bk;
    // bh = S & bC feeds au, aR and ch, and each ends with K | X, so any bit set in K comes out
    // set. ao and aa are then rebuilt around bh and complete aV.
    state.bh = state.S & state.bC;

    state.au = state.bh ^ state.au;
    state.au = state.K | state.au;
    state.aR = state.bh & ~state.bs;
    state.aR = state.aQ ^ state.aR;

    state.aR = state.K | state.aR;
    state.ao = state.bs | state.bh;
    state.ao = state.bh ^ state.ao;
    state.ch = state.ao ^ state.ch;

    state.ch = state.K | state.ch;
    state.ao = state.bh & state.ae;
    state.aa = state.bs | state.bh;
    state.aa = state.aY ^ state.aa;

    state.ao = state.aa ^ state.ao;

    state.aV = state.ao ^ state.aV;
    // ao = bC & ~bh equals bC & ~S. It feeds aa, bR and at, and at closes ca, au, cg and x. x then
    // pairs with bJ, cE, bB, cw, aj and p to rebuild au, aq, ag, cC, aF, aD and cB.
    state.ao = state.bC & ~state.bh;
    state.aa = state.bs | state.ao;
    state.aa = state.ae & ~state.aa;

    state.bR = state.bs | state.ao;
    state.bR = state.aQ ^ state.bR;
    state.aa = state.bR ^ state.aa;
    state.aR = state.aa ^ state.aR;
    state.aR = state.aR & ~state.be;
    state.at = state.ao ^ state.at;
    state.ca = state.at ^ state.ca;
    state.au = state.ca ^ state.au;
    state.cg = state.au ^ state.cg;
    state.x = state.cg ^ state.x;
    state.cg = state.bJ ^ state.x;
    // au = p | cg, and ca = cg ^ (cg & p) reduces to cg & ~p before h masks it. Example cg=1100,
    // p=1010: au=1110, ca=0100.
    state.au = state.p | state.cg;
    state.ca = state.cg & state.p;
    state.ca = state.cg ^ state.ca;

    state.ca = state.h & ~state.ca;

    state.cg = state.x & ~state.cE;
    state.cg = state.bB ^ state.cg;
    state.aq = state.cg ^ state.aq;
    state.aq = state.h & ~state.aq;
    state.ao = state.x & state.cw;
    state.ao = state.bB ^ state.ao;
    state.ao = state.p | state.ao;

    state.aa = state.x & ~state.bB;
    state.aa = state.bx ^ state.aa;
    state.au = state.aa ^ state.au;
    state.au = state.h & ~state.au;
    state.aa = state.x & state.aj;
    state.ao = state.aa ^ state.ao;
    state.au = state.ao ^ state.au;
    // au and aq are ANDed with N, so only N's bits survive; au later reaches ac and aq reaches Y.
    state.au = state.N & state.au;
    state.ao = state.x & ~state.cE;

    state.ao = state.bx ^ state.ao;
    state.cy = state.ao ^ state.cy;
    state.aq = state.cy ^ state.aq;
    state.aq = state.N & state.aq;
    state.cy = state.x & state.aj;
    state.cy = state.F ^ state.cy;

    state.bK = state.cy ^ state.bK;

    state.bK = state.h & state.bK;
    state.cy = state.x & ~state.bB;
    state.cy = state.bJ ^ state.cy;
    state.bK = state.cy ^ state.bK;

    state.bK = state.N & ~state.bK;
    state.cw = state.x & ~state.cw;
    state.cw = state.cE ^ state.cw;
    state.ag = state.cw ^ state.ag;
    state.cw = state.x & state.bB;
    state.cw = state.cz ^ state.cw;
    state.cC = state.cw ^ state.cC;

    state.cC = state.h & state.cC;
    // aF still holds p | F from the opening block, and aD holds h & ~(F & p). Both are mixed with
    // cw here.
    state.aF = state.cw ^ state.aF;
    state.aD = state.aF ^ state.aD;
    state.bK = state.aD ^ state.bK;
    state.bK = state.bK ^ state.bs;
    // aj ^ (x & aj) reduces to aj & ~x before p and h are applied. The resulting aD, with ag and
    // cB, completes the new G, which drives the cd/ay steps.
    state.aD = state.x & state.aj;
    state.aD = state.aj ^ state.aD;
    state.aD = state.aD & state.p;
    state.aD = state.h & ~state.aD;
    state.aD = state.ag ^ state.aD;
    state.ag = state.x & ~state.bB;
    state.ag = state.bB ^ state.ag;
    state.cB = state.ag ^ state.cB;
    state.cB = state.h & state.cB;
    state.cB = state.N & ~state.cB;
    state.cB = state.aD ^ state.cB;
    state.G = state.cB ^ state.G;

    // cB, aD and ag each start as G & ~cd, and aF as cd | G, because later steps change them
    // separately (cB with cq, ag with cv, aD and aF with y). bB = G ^ (cd | G) reduces to cd & ~G.
    // Example G=1100, cd=1010: G&~cd=0100, cd|G=1110, bB=0010.
    state.cB = state.G & ~state.cd;
    state.aD = state.G & ~state.cd;
    state.ag = state.G & ~state.cd;
    state.bB = state.cd | state.G;

    state.bB = state.G ^ state.bB;
    state.aF = state.cd | state.G;

    // cw = bJ ^ (x & ~aj), with bJ = aj & ~F from the aj split. bJ is then reused as cw ^ p for
    // cC, then aq, then Y, while cw continues through p and cg into ca, au and ac.
    state.cw = state.x & ~state.aj;
    state.cw = state.bJ ^ state.cw;
    state.bJ = state.cw ^ state.p;

    state.cC = state.bJ ^ state.cC;
    state.aq = state.cC ^ state.aq;
    state.Y = state.aq ^ state.Y;

    // Case split of Y and e: aq = e | Y, bJ = Y ^ e, cz = e & ~Y, cE = e & ~cz (equal to e & Y),
    // cy = Y & ~e. Example Y=1100, e=1010: aq=1110, bJ=0110, cz=0010, cE=1000, cy=0100. The Q/aw
    // steps and the final A steps read these.
    state.aq = state.e | state.Y;

    state.cC = state.Y & state.e;
    state.bJ = state.Y ^ state.e;
    state.cz = state.e & ~state.Y;
    state.cE = state.e & ~state.cz;

    state.cy = state.Y & ~state.e;
    state.ao = state.e | state.cy;

    state.cw = state.p | state.cw;
    state.cw = state.cg ^ state.cw;
    state.ca = state.cw ^ state.ca;
    state.au = state.ca ^ state.au;
    state.ac = state.au ^ state.ac;
    // at and ch are finished with ae, a, K and be, and ch is folded into bn. bn then drives a long
    // run where fields combine with bE, l, cf, P or bz and are reused within a few statements.
    state.at = state.ae | state.at;
    state.at = state.a ^ state.at;
    state.at = state.at & ~state.K;
    state.bh = state.ae | state.bh;
    state.ch = state.bh ^ state.ch;
    state.ch = state.be | state.ch;
    state.ch = state.aV ^ state.ch;
    state.bn = state.ch ^ state.bn;
    // ch = bn & ~bE, and ae and a both start as ch & ~cf so that each can diverge. Example
    // bn=1100, bE=1010, cf=0011: ch=0100, ae=a=0100.
    state.ch = state.bn & ~state.bE;
    state.aV = state.ch & ~state.l;
    state.aV = state.bn ^ state.aV;
    state.bh = state.cf | state.aV;
    state.bh = state.bn ^ state.bh;
    state.bh = state.P | state.bh;
    state.ae = state.ch & ~state.cf;
    state.a = state.ch & ~state.cf;
    // cc becomes b ^ (bn & ~cc), so the entry b survives only inside cc. b is then reused as bz &
    // cc before bA is folded into it.
    state.cc = state.bn & ~state.cc;
    state.cc = state.b ^ state.cc;
    state.b = state.bz & state.cc;
    state.au = state.bn | state.ap;

    state.au = state.au & ~state.bz;
    state.au = state.cc ^ state.au;
    state.cc = state.bE & ~state.bn;
    state.ca = state.cc & ~state.l;
    state.cw = state.ca & ~state.cf;
    state.ca = state.cf | state.ca;
    state.bA = state.bn | state.bA;
    state.bA = state.am ^ state.bA;
    state.b = state.bA ^ state.b;
    // bA = bE | bn is reused heavily. bx = (cf | bA) ^ bA reduces to cf & ~bA, and aa, bR and r
    // each start as bA & ~l. Example bA=1100, cf=0110, l=1010: bx=0010, bA&~l=0100.
    state.bA = state.bE | state.bn;
    state.cg = state.l | state.bA;
    state.bx = state.cf | state.bA;
    state.bx = state.bA ^ state.bx;
    state.aa = state.bA & ~state.l;
    state.aa = state.bE ^ state.aa;
    state.a = state.aa ^ state.a;
    state.a = state.P | state.a;
    state.aa = state.bA & ~state.l;
    state.bR = state.bA & ~state.l;
    state.aQ = state.bA & ~state.bn;
    state.ck = state.l | state.aQ;
    state.ck = state.ch ^ state.ck;
    state.r = state.bA & ~state.l;
    state.r = state.cf | state.r;
    state.cm = state.bn & state.cm;
    state.cm = state.bz & ~state.cm;
    state.af = state.bE & state.bn;
    state.cD = state.af & ~state.l;
    state.cD = state.bn ^ state.cD;

    // W copies cf | cD before cD is narrowed to bn ^ (cD & cf) and ORed with P. The two rejoin
    // later through aU.
    state.W = state.cf | state.cD;
    state.cD = state.cD & state.cf;
    state.cD = state.bn ^ state.cD;
    state.cD = state.P | state.cD;
    // aS = bn & ~af reduces to bn & ~bE. bR = aS ^ (bA & ~l) is then folded into av, which still
    // holds cf | bE from the Q block, before P, bx and bi narrow it.
    state.aS = state.bn & ~state.af;
    state.bH = state.l | state.aS;
    state.bH = state.bA ^ state.bH;
    state.ca = state.bH ^ state.ca;
    state.bh = state.ca ^ state.bh;
    state.bR = state.aS ^ state.bR;
    state.av = state.bR ^ state.av;
    state.av = state.av & ~state.P;
    state.av = state.bx ^ state.av;
    state.av = state.bi & ~state.av;
    state.cw = state.af ^ state.cw;
    state.bx = state.af & ~state.l;
    state.bx = state.cc ^ state.bx;
    state.cc = state.l | state.bn;
    state.cc = state.bA ^ state.cc;
    state.cc = state.cf & ~state.cc;
    state.cc = state.bn ^ state.cc;
    state.cc = state.cc & ~state.P;
    // aw passes through bn, aU, bz, cu, cf and b and is folded into Q. The new Q then sets aw = bu
    // | (Y ^ (Q & ~cE)) and b = Q & ~cy from the Y/e split, and the two meet at the very end.
    state.g = state.g & ~state.bn;
    state.aw = state.bn & state.aw;
    state.aw = state.aU ^ state.aw;
    state.aw = state.bz & state.aw;
    state.aw = state.cu ^ state.aw;
    state.aw = state.cf | state.aw;
    state.aw = state.b ^ state.aw;
    state.Q = state.aw ^ state.Q;
    state.aw = state.Q & ~state.cE;
    state.aw = state.Y ^ state.aw;
    state.aw = state.bu | state.aw;
    state.b = state.Q & ~state.cy;
    // cu = bE ^ bn; with bE=1010 and bn=1100, cu=0110. cu seeds aU, cg and cA, and the resulting r
    // and a complete av, which is folded into o.
    state.cu = state.bE ^ state.bn;
    state.aU = state.cu & ~state.l;
    state.aU = state.af ^ state.aU;
    state.W = state.aU ^ state.W;
    state.cD = state.W ^ state.cD;
    state.cg = state.cu ^ state.cg;
    state.r = state.cg ^ state.r;
    state.a = state.r ^ state.a;
    state.av = state.a ^ state.av;
    state.o = state.av ^ state.o;
    // av = cF ^ (o & cF) reduces to cF & ~o, and W = cF ^ (o & ~cF) to cF | o. Each of these
    // statements pairs o with one cF/w mask from the earlier split.
    state.av = state.o & state.cF;
    state.av = state.cF ^ state.av;
    state.a = state.aA ^ state.o;
    state.r = state.o & state.cF;
    state.r = state.w ^ state.r;
    state.cg = state.o & state.bL;
    state.W = state.o & ~state.cF;

    state.W = state.cF ^ state.W;
    state.aU = state.o & state.w;
    state.aU = state.bL ^ state.aU;
    state.af = state.o & state.cA;
    state.af = state.d ^ state.af;
    state.d = state.o & state.d;
    state.d = state.ba ^ state.d;
    state.bA = state.o & ~state.B;
    state.bA = state.bL ^ state.bA;
    state.bR = state.o & ~state.cF;
    state.bR = state.w ^ state.bR;
    state.aS = state.o & ~state.cF;
    state.aS = state.cA ^ state.aS;
    state.ca = state.o & state.B;
    state.ca = state.B ^ state.ca;
    state.bH = state.o & ~state.aA;
    state.bH = state.ba ^ state.bH;
    state.ba = state.o & state.cF;
    state.ba = state.cA ^ state.ba;
    // cA is restarted from ch and cu and, through ae, P and bi, adds to K. A second cA from cf |
    // cu, aV, cw and bh is folded into bb.
    state.cA = state.cu & ~state.l;
    state.cA = state.ch ^ state.cA;
    state.ae = state.cA ^ state.ae;
    state.ae = state.ae & ~state.P;
    state.ae = state.bi & ~state.ae;
    state.cA = state.cf | state.cu;
    state.cA = state.aV ^ state.cA;

    state.cA = state.cA & ~state.P;
    state.cA = state.cw ^ state.cA;
    state.cA = state.bi & state.cA;
    state.cA = state.bh ^ state.cA;
    state.bb = state.cA ^ state.bb;
    state.aa = state.cu ^ state.aa;
    state.aa = state.cf | state.aa;
    state.aa = state.ck ^ state.aa;
    state.cc = state.aa ^ state.cc;

    state.ae = state.cc ^ state.ae;
    state.K = state.ae ^ state.K;
    // cq, aP, bp, cr and cs each combine bn with their own old value and are masked by bz. The cr
    // chain ends in M, the second and last update of M in this call.
    state.cq = state.cq & ~state.bn;
    state.aP = state.bn & state.aP;
    state.aP = state.bz & state.aP;
    state.bp = state.bn & ~state.bp;
    state.bp = state.cv ^ state.bp;
    state.bp = state.bz & state.bp;
    state.bp = state.g ^ state.bp;
    state.bp = state.cf | state.bp;
    state.cr = state.bn & state.cr;
    state.cr = state.aT ^ state.cr;

    state.cr = state.bz & state.cr;

    state.cr = state.cq ^ state.cr;
    state.cr = state.cf | state.cr;
    state.cr = state.au ^ state.cr;
    state.M = state.cr ^ state.M;
    // cr restarts as P | (bx ^ (cf | bn)), and ai, already read as its entry value for cs, is
    // rebuilt from l, bn, cf and aQ. Both pass through bi and cD into ay.
    state.cr = state.cf | state.bn;
    state.cr = state.bx ^ state.cr;
    state.cr = state.P | state.cr;
    state.cs = state.bn & ~state.cs;
    state.cs = state.ai ^ state.cs;
    state.ai = state.l | state.bn;
    state.ai = state.cf | state.ai;
    state.ai = state.aQ ^ state.ai;
    state.cr = state.ai ^ state.cr;
    state.cr = state.bi & ~state.cr;
    state.cr = state.cD ^ state.cr;
    state.ay = state.cr ^ state.ay;
    state.cr = state.G | state.ay;
    state.cD = state.cd | state.cr;
    state.cr = state.cd | state.cr;

    state.cr = state.ay ^ state.cr;
    // ay, G and cd are split: ai = ay ^ G, cq = G & ~ay, and aT = cq ^ (cd | (G & ~cq)), where G &
    // ~cq equals G & ay. Example ay=1010, G=1100, cd=0001: ai=0110, cq=0100, aT=0100^1001=1101.
    state.ai = state.ay ^ state.G;
    state.aQ = state.cd | state.ai;
    state.bx = state.ai & ~state.cd;
    state.au = state.ai ^ state.cd;
    state.cq = state.G & ~state.ay;
    state.aT = state.G & ~state.cq;

    state.aT = state.cd | state.aT;
    state.aT = state.cq ^ state.aT;
    state.cB = state.cq ^ state.cB;
    state.bx = state.cq ^ state.bx;
    state.g = state.ay & state.G;
    state.g = state.g ^ state.cd;
    state.cv = state.ay & ~state.G;
    state.ae = state.G | state.cv;
    state.aQ = state.ae ^ state.aQ;
    state.ae = state.ae & ~state.cd;
    state.ae = state.ay ^ state.ae;
    state.cc = state.cd | state.cv;
    state.cc = state.ai ^ state.cc;
    state.ai = state.cv & ~state.cd;
    state.ag = state.cv ^ state.ag;
    // cp is built from bY, bz and cs and flows through bp into y. Most statements that follow
    // combine y with one of the ay/G/cd cases and mask the result with aI.
    state.cp = state.bn & ~state.cp;
    state.cp = state.bY ^ state.cp;
    state.cp = state.bz & ~state.cp;
    state.cp = state.cs ^ state.cp;
    state.bp = state.cp ^ state.bp;
    state.y = state.bp ^ state.y;
    state.cr = state.cr & ~state.y;
    state.cr = state.au ^ state.cr;
    state.bp = state.bB & state.y;
    state.bp = state.aF ^ state.bp;
    state.bp = state.aI & ~state.bp;
    state.ae = state.y | state.ae;
    state.aD = state.y & ~state.aD;
    state.aD = state.aQ ^ state.aD;
    state.bB = state.bB & state.y;
    state.bB = state.cD ^ state.bB;
    state.bp = state.bB ^ state.bp;
    state.bB = state.cq & ~state.y;
    state.bB = state.cq ^ state.bB;
    state.bB = state.aI & ~state.bB;
    state.bB = state.aD ^ state.bB;
    state.cc = state.y & ~state.cc;

    state.cc = state.au ^ state.cc;
    state.aF = state.y & ~state.aF;
    state.aF = state.bx ^ state.aF;

    state.aF = state.aI & ~state.aF;
    state.aF = state.ae ^ state.aF;
    state.cq = state.y & ~state.cq;

    state.cq = state.ay ^ state.cq;

    state.cq = state.aI & ~state.cq;

    state.cq = state.cr ^ state.cq;
    state.aT = state.aT ^ state.y;
    state.cr = state.y & ~state.g;
    state.cr = state.ay ^ state.cr;

    state.cr = state.cr & state.aI;
    state.cr = state.aT ^ state.cr;
    state.g = state.y | state.g;
    state.g = state.au ^ state.g;
    state.g = state.aI & ~state.g;
    state.au = state.G | state.y;
    state.ag = state.ag & state.y;

    state.ag = state.cB ^ state.ag;
    state.ag = state.aI & ~state.ag;
    state.ag = state.cc ^ state.ag;

    state.cc = state.y & ~state.G;
    state.ai = state.ai & state.y;
    state.ai = state.G ^ state.ai;
    state.g = state.ai ^ state.g;
    state.ai = state.y & ~state.G;

    state.ct = state.bn & state.ct;
    state.ct = state.bG ^ state.ct;
    state.aP = state.ct ^ state.aP;
    state.aP = state.aP & ~state.cf;
    state.am = state.bn & ~state.am;
    state.am = state.cl ^ state.am;
    state.cm = state.am ^ state.cm;
    state.aP = state.cm ^ state.aP;
    state.aP = state.aP ^ state.S;

    // bs = aY ^ (S & ~bs), with aY holding S ^ bC, completes bk, at and aR and is folded into bl.
    // bl then pairs with j, bE and al in the same way j did earlier.
    state.bs = state.S & ~state.bs;
    state.bs = state.aY ^ state.bs;
    state.bk = state.bs ^ state.bk;
    state.at = state.bk ^ state.at;
    state.aR = state.at ^ state.aR;

    state.bl = state.aR ^ state.bl;
    // Case split of bl and j: j & ~bl, bl & j, bl & ~j, then j | (bl & ~j) = j | bl, and at = bl ^
    // j. Example bl=1100, j=1010: 0010, 1000, 0100, 1110, at=0110.
    state.aR = state.j & ~state.bl;
    state.at = state.bE & state.aR;

    state.bk = state.bl & state.j;
    state.aY = state.bE & state.bk;
    state.aY = state.aR ^ state.aY;
    state.aY = state.al | state.aY;

    state.aR = state.j | state.bl;
    state.aR = state.bE & ~state.aR;
    state.aR = state.aR & state.al;
    state.aR = state.aW ^ state.aR;

    state.aW = state.bl & ~state.j;
    state.S = state.bE & state.aW;

    state.S = state.aW ^ state.S;

    state.S = state.S & state.al;
    state.at = state.aW ^ state.at;

    state.cm = state.al | state.at;

    state.at = state.at & state.al;
    state.aW = state.j | state.aW;
    state.am = state.bE & state.aW;
    state.am = state.bk ^ state.am;
    state.at = state.am ^ state.at;
    state.aW = state.aW ^ state.bE;
    state.aW = state.al & state.aW;

    // bM still holds j & ~bE from the j step, so aW = aL & ~(bM ^ (al & (aW ^ bE))). Its partner
    // at is added only after at is rebuilt from bS and al.
    state.aW = state.bM ^ state.aW;
    state.aW = state.aL & ~state.aW;
    // bM is reused as bS ^ (bl & ~al), where bS is still bE & ~j, then masked by aL, at and ~bi
    // before joining O.
    state.bM = state.bl & ~state.al;
    state.bM = state.bS ^ state.bM;
    state.bM = state.aL & ~state.bM;
    state.bM = state.at ^ state.bM;
    state.bM = state.bM & ~state.bi;
    state.at = state.bl ^ state.j;

    state.bO = state.at ^ state.bO;
    state.bO = state.aL & state.bO;
    state.bO = state.aR ^ state.bO;
    state.aR = state.bE & ~state.at;
    state.aR = state.j ^ state.aR;
    state.bS = state.al | state.aR;
    state.aR = state.al | state.aR;
    state.am = state.bE & ~state.at;

    state.am = state.bl ^ state.am;
    state.aR = state.am ^ state.aR;
    state.aR = state.aL & ~state.aR;
    state.aR = state.cm ^ state.aR;
    state.aR = state.aR & ~state.bi;
    state.cm = state.bE & ~state.at;
    state.cm = state.al | state.cm;
    state.bk = state.bE & ~state.bl;
    state.bk = state.at ^ state.bk;
    state.bk = state.bk ^ state.al;
    // bI (still bE & ~j) absorbs bl and closes aY, t and aR, which are XORed into E; E then clears
    // bits of r. The same bI, masked by aL, completes bM and O.
    state.bI = state.bl ^ state.bI;
    state.aY = state.bI ^ state.aY;
    state.t = state.aY ^ state.t;
    state.aR = state.t ^ state.aR;
    state.E = state.aR ^ state.E;
    state.r = state.r & ~state.E;
    state.aR = state.aL & state.bI;
    state.aR = state.bk ^ state.aR;
    state.bM = state.aR ^ state.bM;
    state.O = state.bM ^ state.O;
    // O and y are split: bM = O ^ y, bk = O & ~y, ae = y & ~O, bx = y & ~ae (equal to y & O).
    // Example O=1100, y=1010: bM=0110, bk=0100, ae=0010, bx=1000.
    state.bM = state.O ^ state.y;
    state.aR = state.G | state.O;
    state.aR = state.bM ^ state.aR;
    state.bk = state.O & ~state.y;
    state.t = state.bk & ~state.G;
    state.aY = state.bk & ~state.G;

    state.cl = state.y | state.bk;
    state.ct = state.cl & ~state.G;
    state.bG = state.cl & ~state.G;
    state.bG = state.y ^ state.bG;
    state.ai = state.bk ^ state.ai;
    state.cB = state.bk & ~state.G;
    state.cB = state.y ^ state.cB;
    state.aT = state.O | state.y;
    state.au = state.aT ^ state.au;
    state.aT = state.O & ~state.G;
    state.ae = state.y & ~state.O;
    state.aY = state.ae ^ state.aY;
    state.bx = state.y & ~state.ae;
    state.ct = state.bx ^ state.ct;
    state.aD = state.G | state.bx;
    state.aD = state.ae ^ state.aD;
    state.cD = state.ae & ~state.G;
    state.cD = state.cl ^ state.cD;
    state.cl = state.ae ^ state.G;
    state.aQ = state.O & ~state.G;
    state.aQ = state.O ^ state.aQ;
    state.cp = state.O & state.y;
    state.cp = state.cp & ~state.G;
    state.cp = state.bx ^ state.cp;
    // bS (bI ^ (al | aR)), cm and bO complete m; bS is reused again right after.
    state.bS = state.bI ^ state.bS;
    state.bS = state.aL & state.bS;
    state.cm = state.bI ^ state.cm;
    state.bS = state.cm ^ state.bS;
    state.bS = state.bS | state.bi;
    state.bS = state.bO ^ state.bS;
    state.m = state.bS ^ state.m;
    state.bS = state.bE & state.bl;
    state.bS = state.at ^ state.bS;
    state.at = state.al & state.bS;
    state.at = state.bI ^ state.at;
    state.aW = state.at ^ state.aW;
    state.bS = state.al & ~state.bS;
    state.bS = state.am ^ state.bS;
    state.bS = state.aL & state.bS;
    state.bS = state.S ^ state.bS;
    state.bS = state.bi | state.bS;
    state.bS = state.aW ^ state.bS;
    state.A = state.bS ^ state.A;
    // A is the final driver. It is split against e, Y, cy, cz, bJ and cE and masked by Q and bu
    // into bS, S, aW, am, at, bI, bO, cm, bx, cs, aq and cv. Example A=1100, e=1010: A&e=1000,
    // e^1000=0010, e^A=0110, A&~e=0100.
    state.bS = state.A & state.e;
    state.bS = state.e ^ state.bS;
    state.bS = state.Q & ~state.bS;
    state.aW = state.A & state.cy;
    state.aW = state.e ^ state.aW;
    state.S = state.Q & ~state.aW;
    state.aW = state.Q & ~state.aW;
    state.am = state.e ^ state.A;
    state.am = state.Q & ~state.am;
    state.at = state.A & state.bJ;
    state.at = state.bJ ^ state.at;
    state.bI = state.Q & ~state.A;
    state.bO = state.A & state.e;
    state.bO = state.cE ^ state.bO;
    state.bO = state.Q & ~state.bO;
    state.cm = state.A & ~state.cy;
    state.cm = state.cz ^ state.cm;
    state.bI = state.cm ^ state.bI;
    state.bS = state.cm ^ state.bS;
    state.bS = state.bS & ~state.bu;
    state.cm = state.A & ~state.e;
    state.cm = state.cz ^ state.cm;
    state.cm = state.Q & state.cm;
    state.bx = state.A & state.cz;
    state.bx = state.cz ^ state.bx;
    state.cs = state.A & ~state.cz;
    state.cs = state.Y ^ state.cs;
    state.am = state.cs ^ state.am;
    state.am = state.am & ~state.bu;
    // aq still holds e | Y from the Y/e split, so this step keeps A bits outside e, Y and Q, ORs
    // in bu and XORs bI. bI is then restarted as Q & ~(cE ^ (A & Y)).
    state.aq = state.A & ~state.aq;
    state.aq = state.aq & ~state.Q;
    state.aq = state.bu | state.aq;
    state.aq = state.bI ^ state.aq;
    state.bI = state.A & state.Y;
    state.bI = state.cE ^ state.bI;
    state.bI = state.Q & ~state.bI;
    state.cs = state.A & state.e;
    state.cs = state.Q & ~state.cs;
    state.cs = state.at ^ state.cs;
    state.cs = state.cs & ~state.bu;
    // cv = e ^ (A & ~cz) is folded into b, which still holds Q & ~cy, and b goes into aw. This is
    // the last write of the call, so the method returns with every field left as computed.
    state.cv = state.A & ~state.cz;
    state.cv = state.e ^ state.cv;
    state.b = state.cv ^ state.b;
    state.aw = state.b ^ state.aw;
  }
}
