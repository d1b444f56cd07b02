/*
 * Evaluates one fixed boolean circuit over the bitsliced words kept in a shared CipherState.
 * BitsliceRound holds only a reference to that state, and apply rewrites its fields in place using
 * XOR, AND, AND-NOT, OR and NOT. Because every operation is bitwise, each bit position of the
 * words is an independent lane running the same circuit. Fields double as temporary storage: many
 * are overwritten with intermediate values and read again later, so the order of statements is
 * part of the computation. Results are folded into chosen fields by XOR with their current
 * contents, sometimes followed by an inversion, and callers see them only through the shared
 * state.
 */
package com.meldelix.gems;

/**
 * Keeps nothing of its own beyond the shared state reference, so two instances built over one
 * CipherState act on the same fields. Concurrent apply calls on one state would interleave their
 * reads and writes, and each call leaves the fields changed for whatever runs next.
 */
final class BitsliceRound implements Transform {

    /**
     * Every read and write in apply goes through this reference. It is not checked, so a null
     * state is accepted here and only fails with a NullPointerException at the first field access
     * inside apply.
     */
    final CipherState state;

    /**
     * Stores the caller's CipherState object itself rather than copying its fields, so whatever
     * apply writes is visible to every other holder of that object.
     */
    BitsliceRound(CipherState state) {
        this.state = state;
    }

    /**
     * Runs straight through with no branch, loop or table lookup, so the same operations run
     * whatever the data. Because neither array is read, null arrays are accepted; the only failure
     * this method can raise is a null state.
     */
    @Override
    public void apply(final byte[] roundKey, final byte[] word) {
        // Fixed boolean circuit evaluated in place over the bitsliced state words; the arguments are not used.
        state.slice91 = (state.slice95 ^ state.slice91);
        state.slice91 = (state.slice91 & (~state.slice121));
        state.slice91 = (state.slice28 ^ state.slice91);
        // slice66 carries a temporary through the next three statements; that result is folded
        // into slice46 by XOR, after which slice66 is immediately reused for a different term.
        state.slice66 = (state.slice91 ^ state.slice66);
        state.slice66 = (state.slice123 & (~state.slice66));
        state.slice66 = (state.slice177 ^ state.slice66);
        // From here on every read of slice46 sees this updated word, not the one the state arrived
        // with; slice46 keeps this value until it is reused much further down, after the slice179
        // update has read it.
        state.slice46 = (state.slice66 ^ state.slice46);
        // slice66 is reused at once to hold slice46 & ~slice164, and the next statement reads this
        // new value; moving an earlier read of slice66 below this point would change the result.
        state.slice66 = (state.slice46 & (~state.slice164));
        state.slice177 = (state.slice38 & state.slice66);
        state.slice123 = (state.slice38 & (~state.slice46));
        state.slice91 = (state.slice38 & state.slice46);
        state.slice28 = (state.slice46 & state.slice164);
        // slice28 was just set to slice46 & slice164, so this reduces to slice164 & ~slice46.
        // Example: slice164 = 1100 and slice46 = 1010 give slice28 = 1000 and slice95 = 0100.
        state.slice95 = (state.slice164 & (~state.slice28));
        state.slice131 = (state.slice28 ^ state.slice131);
        state.slice91 = (state.slice28 ^ state.slice91);
        // The AND must read slice91 before the next statement widens it with OR slice76; swapping
        // the two would make slice33 equal to slice76 alone, because (a | b) & b is b.
        state.slice33 = (state.slice76 & state.slice91);
        state.slice91 = (state.slice91 | state.slice76);
        state.slice185 = (state.slice38 & state.slice28);
        state.slice185 = (state.slice46 ^ state.slice185);
        state.slice185 = (state.slice185 | state.slice76);
        state.slice173 = (state.slice28 ^ state.slice173);
        state.slice74 = (state.slice76 & state.slice173);
        state.slice74 = (state.slice131 ^ state.slice74);
        state.slice85 = (state.slice173 | state.slice76);
        state.slice85 = (state.slice131 ^ state.slice85);
        state.slice58 = (state.slice46 ^ state.slice58);
        state.slice58 = (state.slice76 & state.slice58);
        state.slice58 = (state.slice173 ^ state.slice58);
        state.slice58 = (state.slice58 & (~state.slice30));
        // The XOR value slice173 held has been consumed by the slice74, slice85 and slice58 chains
        // above, so the field can now hold slice46 | slice164.
        state.slice173 = (state.slice46 | state.slice164);
        state.slice131 = (state.slice38 & (~state.slice173));
        state.slice131 = (state.slice164 ^ state.slice131);
        state.slice131 = (state.slice76 & state.slice131);
        state.slice187 = (state.slice38 & state.slice173);
        state.slice187 = (state.slice95 ^ state.slice187);
        state.slice94 = (state.slice76 | state.slice187);
        state.slice94 = (state.slice119 ^ state.slice94);
        state.slice131 = (state.slice187 ^ state.slice131);
        state.slice131 = (state.slice131 & (~state.slice30));
        // Same expression as the earlier slice187 assignment; it is recomputed because slice187
        // was overwritten by the slice95 XOR in between, and it has to run before slice173 is
        // narrowed on the next statement.
        state.slice187 = (state.slice38 & state.slice173);
        state.slice173 = (state.slice173 & (~state.slice164));
        state.slice187 = (state.slice173 ^ state.slice187);
        state.slice187 = (state.slice76 | state.slice187);
        state.slice119 = (state.slice38 & (~state.slice173));
        state.slice119 = (state.slice66 ^ state.slice119);
        state.slice119 = (state.slice119 & (~state.slice76));
        state.slice99 = (state.slice164 & (~state.slice46));
        state.slice6 = (state.slice99 ^ state.slice6);
        state.slice73 = (state.slice6 & (~state.slice76));
        state.slice73 = (state.slice123 ^ state.slice73);
        state.slice73 = (state.slice30 | state.slice73);
        state.slice73 = (state.slice94 ^ state.slice73);
        state.slice94 = (state.slice6 & (~state.slice76));
        state.slice94 = (state.slice46 ^ state.slice94);
        state.slice94 = (state.slice30 | state.slice94);
        state.slice123 = (state.slice38 & state.slice99);
        state.slice123 = (state.slice173 ^ state.slice123);
        state.slice119 = (state.slice123 ^ state.slice119);
        state.slice119 = (state.slice30 | state.slice119);
        // slice173 now carries its third value in this method, slice46 ^ slice164; the statements
        // that follow, including the slice38 & ~slice173 terms, read this version.
        state.slice173 = (state.slice46 ^ state.slice164);
        state.slice177 = (state.slice173 ^ state.slice177);
        state.slice185 = (state.slice177 ^ state.slice185);
        state.slice58 = (state.slice185 ^ state.slice58);
        state.slice185 = (state.slice38 & (~state.slice173));
        state.slice185 = (state.slice95 ^ state.slice185);
        state.slice187 = (state.slice185 ^ state.slice187);
        state.slice119 = (state.slice187 ^ state.slice119);
        state.slice187 = (state.slice38 & (~state.slice173));
        state.slice187 = (state.slice66 ^ state.slice187);
        state.slice187 = (state.slice76 & state.slice187);
        state.slice187 = (state.slice6 ^ state.slice187);
        state.slice187 = (state.slice187 & (~state.slice30));
        state.slice187 = (state.slice74 ^ state.slice187);
        // slice54 acts as a per-bit selector here: lanes where slice54 is 0 clear slice187, lanes
        // where it is 1 keep the complement of the value built so far. slice187 is held until it
        // is combined into the slice121 update.
        state.slice187 = (state.slice54 & (~state.slice187));
        state.slice74 = (state.slice38 & state.slice173);
        state.slice74 = (state.slice66 ^ state.slice74);
        state.slice74 = (state.slice74 & (~state.slice76));
        state.slice74 = (state.slice28 ^ state.slice74);
        state.slice74 = (state.slice74 & (~state.slice30));
        state.slice74 = (state.slice85 ^ state.slice74);
        // Masking with slice54 before the XOR with slice119 means lanes where slice54 is 0 end up
        // carrying slice119 alone.
        state.slice74 = (state.slice74 & state.slice54);
        state.slice74 = (state.slice119 ^ state.slice74);
        // First result written back: slice129 absorbs the preceding chain by XOR. Every later read
        // of slice129 sees this updated word; the field is updated once more near the end and then
        // inverted.
        state.slice129 = (state.slice74 ^ state.slice129);
        // The incoming slice143 is read here for the only time, combined with the new slice129 and
        // used in the slice128 chain; afterwards the field is free and later holds ~slice24.
        state.slice143 = (state.slice143 & state.slice129);
        state.slice143 = (state.slice52 ^ state.slice143);
        // The incoming slice52 was consumed by the statement just above, so slice52 can now hold a
        // new term; swapping these two statements would feed the new value into slice143.
        state.slice52 = (state.slice129 & state.slice126);
        state.slice52 = (state.slice90 ^ state.slice52);
        state.slice49 = (state.slice129 & state.slice49);
        state.slice49 = (state.slice8 ^ state.slice49);
        state.slice49 = (state.slice161 & state.slice49);
        state.slice60 = (state.slice129 | state.slice60);
        state.slice60 = (state.slice126 ^ state.slice60);
        state.slice49 = (state.slice60 ^ state.slice49);
        // slice38 is still the word the state arrived with; it is not overwritten until after the
        // slice9 update below, so this XOR and all earlier reads of slice38 see the same value.
        state.slice49 = (state.slice49 ^ state.slice38);
        // Apart from slice90, the following statements tabulate two-input functions of slice49 and
        // slice64 that the slice132 block combines later. Example with slice49 = 1100 and slice64
        // = 1010: slice60 = 1000, slice126 = slice64 & ~slice60 = 0010, slice8 = 0100, slice74 =
        // 0110, slice119 = 1110, slice85 = 0010.
        state.slice60 = (state.slice49 & state.slice64);
        state.slice126 = (state.slice64 & (~state.slice60));
        state.slice8 = (state.slice49 & (~state.slice64));
        state.slice90 = (state.slice14 & state.slice49);
        state.slice74 = (state.slice49 ^ state.slice64);
        state.slice119 = (state.slice64 | state.slice49);
        state.slice85 = (state.slice64 & (~state.slice49));
        // Reads the incoming slice128 against the updated slice129; the chain ends in the XOR into
        // slice24, after which slice128 is reused for a function of slice24 and slice86.
        state.slice128 = (state.slice129 & (~state.slice128));
        state.slice128 = (state.slice3 ^ state.slice128);
        state.slice128 = (state.slice161 & (~state.slice128));
        state.slice128 = (state.slice143 ^ state.slice128);
        state.slice24 = (state.slice128 ^ state.slice24);
        // (slice24 | slice86) ^ slice86 equals slice24 & ~slice86. Example: slice24 = 1100 and
        // slice86 = 1010 give 1110 ^ 1010 = 0100.
        state.slice128 = (state.slice24 | state.slice86);
        state.slice128 = (state.slice86 ^ state.slice128);
        state.slice128 = (state.slice128 & (~state.slice44));
        // slice143's earlier value was consumed by the slice128 chain, so the field now holds the
        // complement of the updated slice24.
        state.slice143 = (~state.slice24);
        state.slice3 = (state.slice86 & (~state.slice24));
        state.slice3 = (state.slice44 | state.slice3);
        state.slice66 = (state.slice86 ^ state.slice24);
        state.slice6 = (state.slice66 & state.slice44);
        state.slice185 = (state.slice24 | state.slice86);
        state.slice150 = (state.slice150 & state.slice129);
        state.slice150 = (state.slice168 ^ state.slice150);
        state.slice150 = (state.slice161 & (~state.slice150));
        state.slice65 = (state.slice129 & (~state.slice65));
        state.slice65 = (state.slice17 ^ state.slice65);
        state.slice150 = (state.slice65 ^ state.slice150);
        // slice93 is updated by XOR; the terms derived from it below mask it with ~slice122.
        state.slice93 = (state.slice150 ^ state.slice93);
        state.slice150 = (state.slice93 & (~state.slice122));
        state.slice65 = (state.slice93 & (~state.slice122));
        state.slice146 = (state.slice146 & state.slice129);
        state.slice146 = (state.slice165 ^ state.slice146);
        state.slice146 = (state.slice161 & (~state.slice146));
        state.slice146 = (state.slice52 ^ state.slice146);
        // slice42 is updated here and its complement is stored in slice52, whose previous value
        // was read just above in the slice146 chain.
        state.slice42 = (state.slice146 ^ state.slice42);
        state.slice146 = (state.slice124 & (~state.slice42));
        state.slice52 = (~state.slice42);
        // slice173 still holds slice46 ^ slice164, so this rebuilds the slice38 & ~slice173 term
        // already formed for slice185 and slice187; those copies have been overwritten since.
        state.slice165 = (state.slice38 & (~state.slice173));
        state.slice165 = (state.slice164 ^ state.slice165);
        state.slice165 = (state.slice165 | state.slice76);
        state.slice165 = (state.slice123 ^ state.slice165);
        state.slice131 = (state.slice165 ^ state.slice131);
        state.slice187 = (state.slice131 ^ state.slice187);
        // First update of slice121. Its incoming value was read only once, in the opening
        // statements of the method, so that read must stay above this point; the field is updated
        // a second time near the end.
        state.slice121 = (state.slice187 ^ state.slice121);
        // From here the new slice121 is paired with incoming fields such as slice183, slice96,
        // slice142 and slice92, each of which is read in its incoming form and then overwritten
        // with the combined term.
        state.slice183 = (state.slice183 & (~state.slice121));
        state.slice183 = (state.slice179 ^ state.slice183);
        // The incoming slice88 is read here and twice more, in the slice138 term and in its own
        // XOR with slice121; after that it is reused, so those reads must stay above.
        state.slice179 = (state.slice121 | state.slice88);
        state.slice179 = (state.slice125 ^ state.slice179);
        state.slice179 = (state.slice97 & (~state.slice179));
        state.slice179 = (state.slice0 ^ state.slice179);
        state.slice179 = (state.slice179 | state.slice83);
        state.slice96 = (state.slice96 & (~state.slice121));
        state.slice96 = (state.slice138 ^ state.slice96);
        state.slice96 = (state.slice97 & (~state.slice96));
        state.slice142 = (state.slice121 & (~state.slice142));
        state.slice142 = (state.slice163 ^ state.slice142);
        state.slice138 = (state.slice88 & (~state.slice121));
        state.slice138 = (state.slice163 ^ state.slice138);
        state.slice92 = (state.slice121 | state.slice92);
        state.slice92 = (state.slice180 ^ state.slice92);
        state.slice92 = (state.slice97 & (~state.slice92));
        state.slice92 = (state.slice142 ^ state.slice92);
        state.slice48 = (state.slice121 | state.slice48);
        state.slice48 = (state.slice43 ^ state.slice48);
        state.slice48 = (state.slice48 & state.slice97);
        state.slice48 = (state.slice138 ^ state.slice48);
        state.slice48 = (state.slice48 | state.slice83);
        state.slice48 = (state.slice92 ^ state.slice48);
        // slice132 is updated by XOR and then combined with the slice49/slice64 table built
        // earlier to derive many of the following terms.
        state.slice132 = (state.slice48 ^ state.slice132);
        state.slice48 = (state.slice132 & (~state.slice49));
        state.slice48 = (state.slice85 ^ state.slice48);
        state.slice48 = (state.slice14 & state.slice48);
        // (slice132 & ~slice49) ^ slice49 equals slice132 | slice49. Example: slice132 = 1100 and
        // slice49 = 1010 give 0100 ^ 1010 = 1110.
        state.slice92 = (state.slice132 & (~state.slice49));
        state.slice92 = (state.slice49 ^ state.slice92);
        state.slice48 = (state.slice92 ^ state.slice48);
        state.slice138 = (state.slice132 & state.slice60);
        state.slice138 = (state.slice74 ^ state.slice138);
        state.slice90 = (state.slice138 ^ state.slice90);
        state.slice43 = (state.slice132 & (~state.slice60));
        state.slice142 = (state.slice43 & (~state.slice14));
        state.slice142 = (state.slice138 ^ state.slice142);
        state.slice43 = (state.slice14 | state.slice43);
        state.slice43 = (state.slice92 ^ state.slice43);
        state.slice92 = (state.slice132 & (~state.slice119));
        state.slice92 = (state.slice119 ^ state.slice92);
        state.slice92 = (state.slice92 | state.slice14);
        state.slice138 = (state.slice132 & state.slice119);
        state.slice138 = (state.slice8 ^ state.slice138);
        state.slice180 = (state.slice132 & state.slice49);
        state.slice180 = (state.slice74 ^ state.slice180);
        // Likewise (slice132 & ~slice64) ^ slice64 is slice132 | slice64; slice74 is then reused
        // for slice132 & slice60 a few statements later.
        state.slice74 = (state.slice132 & (~state.slice64));
        state.slice74 = (state.slice64 ^ state.slice74);
        state.slice163 = (state.slice132 & (~state.slice64));
        state.slice163 = (state.slice163 & (~state.slice14));
        state.slice163 = (state.slice74 ^ state.slice163);
        state.slice74 = (state.slice132 & state.slice60);
        state.slice0 = (state.slice132 & state.slice85);
        state.slice0 = (state.slice64 ^ state.slice0);
        state.slice125 = (state.slice132 & (~state.slice60));
        state.slice125 = (state.slice85 ^ state.slice125);
        state.slice187 = (state.slice132 & state.slice8);
        state.slice131 = (state.slice132 & state.slice64);
        state.slice131 = (state.slice8 ^ state.slice131);
        state.slice131 = (state.slice131 & (~state.slice14));
        state.slice131 = (state.slice180 ^ state.slice131);
        // slice180 becomes slice49 ^ slice132 ^ slice14; its earlier value was consumed by the
        // slice131 term just above.
        state.slice180 = (state.slice49 ^ state.slice132);
        state.slice180 = (state.slice180 ^ state.slice14);
        // slice126 still holds slice64 & ~slice49 from the table, so this XORs slice132 into it
        // before masking with slice14.
        state.slice126 = (state.slice126 ^ state.slice132);
        state.slice126 = (state.slice14 & (~state.slice126));
        state.slice126 = (state.slice74 ^ state.slice126);
        state.slice119 = (state.slice132 & (~state.slice119));
        state.slice119 = (state.slice14 | state.slice119);
        state.slice119 = (state.slice0 ^ state.slice119);
        state.slice60 = (state.slice132 & state.slice60);
        state.slice60 = (state.slice64 ^ state.slice60);
        state.slice60 = (state.slice14 & state.slice60);
        state.slice60 = (state.slice74 ^ state.slice60);
        // The incoming slice88 is XORed with slice121 and consumed by slice96, then the field is
        // reused for an OR with slice181.
        state.slice88 = (state.slice88 ^ state.slice121);
        state.slice96 = (state.slice88 ^ state.slice96);
        state.slice88 = (state.slice121 | state.slice181);
        state.slice88 = (state.slice18 ^ state.slice88);
        state.slice141 = (state.slice88 ^ state.slice141);
        state.slice141 = (state.slice141 & (~state.slice83));
        state.slice88 = (state.slice182 & (~state.slice121));
        state.slice88 = (state.slice184 ^ state.slice88);
        // slice164 is updated and its complement stored in slice88, whose previous value is no
        // longer read.
        state.slice164 = (state.slice88 ^ state.slice164);
        state.slice88 = (~state.slice164);
        state.slice18 = (state.slice87 & state.slice121);
        state.slice18 = (state.slice57 ^ state.slice18);
        // slice34 is updated, and the following statements tabulate its functions with slice124.
        // Example with slice34 = 1100 and slice124 = 1010: slice18 = 0100, slice0 = 0010, slice8 =
        // 1000, slice165 = 0010, slice123 = 0110, slice95 = 1110, slice177 = 0100.
        state.slice34 = (state.slice18 ^ state.slice34);
        state.slice18 = (state.slice34 & (~state.slice124));
        state.slice0 = (state.slice124 & (~state.slice34));
        state.slice8 = (state.slice34 & state.slice124);
        state.slice165 = (state.slice124 & (~state.slice8));
        state.slice123 = (state.slice34 ^ state.slice124);
        state.slice17 = (state.slice123 & state.slice42);
        state.slice168 = (~state.slice34);
        state.slice95 = (state.slice34 | state.slice124);
        state.slice177 = (state.slice95 & (~state.slice124));
        state.slice157 = (state.slice121 | state.slice157);
        state.slice157 = (state.slice114 ^ state.slice157);
        state.slice157 = (state.slice157 & state.slice97);
        state.slice182 = (state.slice121 & (~state.slice182));
        state.slice182 = (state.slice184 ^ state.slice182);
        // slice108 is updated and then masked against slice122 and ~slice93.
        state.slice108 = (state.slice182 ^ state.slice108);
        state.slice182 = (state.slice108 & state.slice122);
        state.slice184 = (state.slice108 & (~state.slice93));
        state.slice166 = (state.slice121 | state.slice166);
        state.slice166 = (state.slice162 ^ state.slice166);
        state.slice144 = (state.slice166 ^ state.slice144);
        state.slice141 = (state.slice144 ^ state.slice141);
        state.slice20 = (state.slice141 ^ state.slice20);
        state.slice19 = (state.slice19 & state.slice121);
        state.slice19 = (state.slice181 ^ state.slice19);
        state.slice19 = (state.slice97 & (~state.slice19));
        state.slice19 = (state.slice183 ^ state.slice19);
        state.slice19 = (state.slice19 & (~state.slice83));
        state.slice19 = (state.slice96 ^ state.slice19);
        // slice135 is updated, and slice19, whose earlier value was just consumed, is reused to
        // hold slice135 & slice24.
        state.slice135 = (state.slice19 ^ state.slice135);
        state.slice19 = (state.slice135 & state.slice24);
        state.slice162 = (state.slice162 & (~state.slice121));
        state.slice162 = (state.slice70 ^ state.slice162);
        state.slice157 = (state.slice162 ^ state.slice157);
        state.slice179 = (state.slice157 ^ state.slice179);
        // slice46 still holds the value it received in the opening chain; this is its last read
        // before it is reused on the following statements.
        state.slice179 = (state.slice179 ^ state.slice46);
        state.slice157 = (state.slice179 | state.slice44);
        state.slice162 = (state.slice179 & state.slice44);
        state.slice70 = (~state.slice179);
        state.slice87 = (state.slice121 | state.slice87);
        state.slice87 = (state.slice57 ^ state.slice87);
        // slice149 is updated and its complement kept in slice87, whose earlier value was consumed
        // just above.
        state.slice149 = (state.slice87 ^ state.slice149);
        state.slice87 = (~state.slice149);
        state.slice173 = (state.slice38 & state.slice173);
        state.slice173 = (state.slice99 ^ state.slice173);
        state.slice173 = (state.slice76 & state.slice173);
        // slice38 is read here in its incoming form; it is overwritten once the slice9 block
        // starts, so reads of the original slice38 must remain above that.
        state.slice46 = (state.slice38 & (~state.slice46));
        state.slice46 = (state.slice28 ^ state.slice46);
        state.slice173 = (state.slice46 ^ state.slice173);
        state.slice173 = (state.slice30 | state.slice173);
        state.slice33 = (state.slice46 ^ state.slice33);
        state.slice173 = (state.slice33 ^ state.slice173);
        state.slice173 = (state.slice54 & (~state.slice173));
        state.slice173 = (state.slice58 ^ state.slice173);
        // slice9 is updated, and the block that follows combines it with slice89, slice112,
        // slice115, slice134 and slice63.
        state.slice9 = (state.slice173 ^ state.slice9);
        state.slice173 = (state.slice9 | state.slice89);
        state.slice58 = (state.slice115 | state.slice173);
        state.slice58 = (state.slice9 ^ state.slice58);
        state.slice33 = (state.slice173 & state.slice112);
        state.slice173 = (state.slice112 & (~state.slice173));
        state.slice173 = (state.slice58 ^ state.slice173);
        // slice58 = slice89 & ~slice9, and the next statement gives slice89 & ~slice58, which
        // equals slice89 & slice9. Example: slice89 = 1100 and slice9 = 1010 give slice58 = 0100
        // and slice28 = 1000.
        state.slice58 = (state.slice89 & (~state.slice9));
        state.slice28 = (state.slice89 & (~state.slice58));
        state.slice133 = (state.slice58 ^ state.slice133);
        state.slice133 = (state.slice133 & (~state.slice112));
        state.slice133 = (state.slice158 ^ state.slice133);
        state.slice118 = (state.slice58 ^ state.slice118);
        // slice38 is overwritten here with slice9 & ~slice89; all later reads of slice38 see this
        // or later values.
        state.slice38 = (state.slice9 & (~state.slice89));
        state.slice76 = (state.slice112 & (~state.slice38));
        state.slice76 = (state.slice118 ^ state.slice76);
        state.slice35 = (state.slice76 ^ state.slice35);
        state.slice153 = (state.slice38 ^ state.slice153);
        state.slice153 = (state.slice112 & (~state.slice153));
        state.slice153 = (state.slice28 ^ state.slice153);
        state.slice153 = (state.slice134 & (~state.slice153));
        state.slice28 = (state.slice89 | state.slice38);
        state.slice76 = (state.slice9 ^ state.slice89);
        state.slice118 = (state.slice76 & (~state.slice115));
        state.slice118 = (state.slice76 ^ state.slice118);
        state.slice118 = (state.slice118 & state.slice112);
        state.slice118 = (state.slice158 ^ state.slice118);
        state.slice118 = (state.slice134 & (~state.slice118));
        state.slice118 = (state.slice173 ^ state.slice118);
        state.slice118 = (state.slice63 | state.slice118);
        state.slice109 = (state.slice76 ^ state.slice109);
        state.slice173 = (state.slice109 & (~state.slice112));
        state.slice173 = (state.slice109 ^ state.slice173);
        state.slice158 = (state.slice109 & state.slice112);
        state.slice109 = (state.slice112 & (~state.slice109));
        state.slice109 = (state.slice58 ^ state.slice109);
        state.slice58 = (state.slice115 | state.slice76);
        state.slice58 = (state.slice38 ^ state.slice58);
        state.slice58 = (state.slice112 & (~state.slice58));
        state.slice38 = (state.slice76 ^ state.slice115);
        state.slice33 = (state.slice38 ^ state.slice33);
        state.slice153 = (state.slice33 ^ state.slice153);
        state.slice118 = (state.slice153 ^ state.slice118);
        // slice26 is updated by XOR, then combined with slice34, slice124, slice42, slice95 and
        // others in the following terms.
        state.slice26 = (state.slice118 ^ state.slice26);
        state.slice118 = (state.slice135 & (~state.slice26));
        state.slice33 = (state.slice26 & state.slice95);
        state.slice38 = (state.slice26 & state.slice18);
        state.slice38 = (state.slice177 ^ state.slice38);
        state.slice99 = (state.slice26 & state.slice34);
        state.slice99 = (state.slice123 ^ state.slice99);
        state.slice99 = (state.slice99 & state.slice42);
        state.slice57 = (state.slice26 ^ state.slice135);
        state.slice96 = (state.slice26 & state.slice124);
        state.slice96 = (state.slice34 ^ state.slice96);
        state.slice183 = (state.slice96 & (~state.slice42));
        state.slice181 = (state.slice26 & (~state.slice34));
        state.slice181 = (state.slice18 ^ state.slice181);
        state.slice181 = (state.slice181 & (~state.slice42));
        state.slice177 = (state.slice26 & (~state.slice177));
        state.slice177 = (state.slice0 ^ state.slice177);
        state.slice177 = (state.slice177 & (~state.slice42));
        state.slice18 = (state.slice26 & (~state.slice8));
        state.slice18 = (state.slice95 ^ state.slice18);
        state.slice141 = (state.slice26 & state.slice124);
        state.slice183 = (state.slice141 ^ state.slice183);
        state.slice141 = (state.slice26 & (~state.slice165));
        state.slice141 = (state.slice123 ^ state.slice141);
        state.slice144 = (state.slice42 | state.slice141);
        state.slice166 = (state.slice26 & (~state.slice34));
        state.slice166 = (state.slice124 ^ state.slice166);
        // slice114 and slice166 receive the same value here; they diverge later when slice114 is
        // XORed with slice33 and slice166 with slice96.
        state.slice114 = (state.slice42 | state.slice166);
        state.slice166 = (state.slice42 | state.slice166);
        state.slice0 = (state.slice26 & state.slice0);
        state.slice0 = (state.slice42 | state.slice0);
        // Functions of slice26 and slice135. Example with slice26 = 1100 and slice135 = 1010:
        // slice175 = 1000, slice71 = 0010, slice127 = 1110, slice101 = 0100, slice139 = 0100.
        state.slice175 = (state.slice26 & state.slice135);
        state.slice71 = (state.slice135 & (~state.slice175));
        state.slice104 = (state.slice105 & state.slice175);
        state.slice127 = (state.slice26 | state.slice135);
        state.slice101 = (state.slice127 & (~state.slice135));
        state.slice139 = (state.slice26 & (~state.slice135));
        state.slice147 = (state.slice105 & state.slice139);
        state.slice154 = (state.slice105 & state.slice139);
        state.slice156 = (state.slice26 & (~state.slice165));
        state.slice156 = (state.slice95 ^ state.slice156);
        state.slice0 = (state.slice156 ^ state.slice0);
        state.slice144 = (state.slice156 ^ state.slice144);
        state.slice156 = (state.slice26 & (~state.slice95));
        state.slice156 = (state.slice95 ^ state.slice156);
        state.slice156 = (state.slice42 | state.slice156);
        state.slice156 = (state.slice33 ^ state.slice156);
        state.slice33 = (state.slice26 & (~state.slice165));
        state.slice72 = (state.slice42 | state.slice33);
        state.slice72 = (state.slice141 ^ state.slice72);
        state.slice114 = (state.slice33 ^ state.slice114);
        state.slice33 = (state.slice26 & (~state.slice123));
        state.slice141 = (state.slice33 & (~state.slice42));
        state.slice141 = (state.slice18 ^ state.slice141);
        state.slice17 = (state.slice33 ^ state.slice17);
        state.slice33 = (state.slice26 & (~state.slice124));
        state.slice33 = (state.slice124 ^ state.slice33);
        state.slice33 = (state.slice33 & (~state.slice42));
        state.slice33 = (state.slice96 ^ state.slice33);
        state.slice96 = (state.slice26 & (~state.slice34));
        state.slice96 = (state.slice123 ^ state.slice96);
        state.slice166 = (state.slice96 ^ state.slice166);
        // slice42 is reused here; later reads, including the slice17 term in the slice4 block, see
        // this new value.
        state.slice42 = (state.slice96 & (~state.slice42));
        state.slice42 = (state.slice38 ^ state.slice42);
        state.slice177 = (state.slice96 ^ state.slice177);
        state.slice95 = (state.slice26 & state.slice95);
        state.slice95 = (state.slice8 ^ state.slice95);
        state.slice146 = (state.slice95 ^ state.slice146);
        // slice95's earlier value has been consumed, so it holds slice9 & ~slice115; the same
        // expression is formed again into slice173 shortly after because slice173 is still being
        // used in between.
        state.slice95 = (state.slice9 & (~state.slice115));
        state.slice8 = (state.slice95 & state.slice112);
        state.slice8 = (state.slice134 & state.slice8);
        state.slice8 = (state.slice173 ^ state.slice8);
        state.slice8 = (state.slice63 | state.slice8);
        state.slice173 = (state.slice9 & state.slice89);
        state.slice36 = (state.slice173 ^ state.slice36);
        state.slice36 = (state.slice36 & state.slice112);
        state.slice173 = (state.slice9 & (~state.slice115));
        state.slice173 = (state.slice76 ^ state.slice173);
        state.slice58 = (state.slice173 ^ state.slice58);
        state.slice58 = (state.slice134 & (~state.slice58));
        state.slice58 = (state.slice109 ^ state.slice58);
        state.slice58 = (state.slice63 & state.slice58);
        state.slice58 = (state.slice153 ^ state.slice58);
        // slice30 is updated, and the following statements tabulate its functions with the
        // incoming slice44. Example with slice30 = 1100 and slice44 = 1010: slice58 = 0110,
        // slice153 = 1000, slice109 = 0010, slice30 | slice109 = 1110, slice76 = 0100, slice96 =
        // 1000, slice18 = 1110.
        state.slice30 = (state.slice58 ^ state.slice30);
        state.slice58 = (state.slice44 ^ state.slice30);
        state.slice153 = (state.slice44 & state.slice30);
        state.slice109 = (state.slice44 & (~state.slice30));
        state.slice173 = (state.slice30 | state.slice109);
        state.slice173 = (state.slice173 & (~state.slice179));
        state.slice76 = (state.slice30 & (~state.slice44));
        state.slice96 = (state.slice30 & (~state.slice76));
        state.slice38 = (state.slice96 & (~state.slice179));
        state.slice123 = (state.slice179 | state.slice96);
        state.slice18 = (state.slice44 | state.slice30);
        state.slice111 = (~state.slice30);
        state.slice69 = (state.slice115 | state.slice9);
        state.slice69 = (state.slice28 ^ state.slice69);
        state.slice28 = (state.slice112 | state.slice69);
        state.slice28 = (state.slice95 ^ state.slice28);
        state.slice28 = (state.slice134 & state.slice28);
        state.slice28 = (state.slice133 ^ state.slice28);
        state.slice8 = (state.slice28 ^ state.slice8);
        // slice40 is updated, and its complement is stored in slice8, whose previous value was
        // read just above.
        state.slice40 = (state.slice8 ^ state.slice40);
        state.slice8 = (~state.slice40);
        state.slice36 = (state.slice69 ^ state.slice36);
        state.slice36 = (state.slice134 & state.slice36);
        state.slice158 = (state.slice69 ^ state.slice158);
        state.slice36 = (state.slice158 ^ state.slice36);
        state.slice36 = (state.slice36 & (~state.slice63));
        state.slice36 = (state.slice35 ^ state.slice36);
        // slice12 is updated, then combined with slice20. Example with slice12 = 1100 and slice20
        // = 1010: slice36 = 0010, slice158 = 0110, slice69 = 0100, slice28 = 1110, slice95 = 1000.
        state.slice12 = (state.slice36 ^ state.slice12);
        state.slice36 = (state.slice20 & (~state.slice12));
        state.slice35 = (state.slice36 & (~state.slice122));
        state.slice158 = (state.slice12 ^ state.slice20);
        state.slice69 = (state.slice12 & (~state.slice20));
        state.slice28 = (state.slice69 | state.slice20);
        state.slice133 = (~state.slice12);
        state.slice95 = (state.slice20 & state.slice12);
        // slice91 still holds slice91 | slice76 from the opening chain, and slice46 holds its
        // reused value; their XOR feeds the slice61 update.
        state.slice91 = (state.slice46 ^ state.slice91);
        state.slice94 = (state.slice91 ^ state.slice94);
        state.slice94 = (state.slice54 & state.slice94);
        state.slice94 = (state.slice73 ^ state.slice94);
        // slice61 is updated, and the following statements combine it with slice100, slice136,
        // slice39, slice171, slice155 and others.
        state.slice61 = (state.slice94 ^ state.slice61);
        state.slice94 = (state.slice61 & (~state.slice100));
        state.slice94 = (state.slice136 ^ state.slice94);
        state.slice73 = (state.slice61 & (~state.slice39));
        state.slice73 = (state.slice1 ^ state.slice73);
        state.slice73 = (state.slice73 & (~state.slice15));
        state.slice73 = (state.slice81 ^ state.slice73);
        state.slice91 = (state.slice61 & (~state.slice39));
        state.slice91 = (state.slice39 ^ state.slice91);
        state.slice91 = (state.slice31 | state.slice91);
        state.slice46 = (state.slice61 & state.slice136);
        state.slice46 = (state.slice39 ^ state.slice46);
        state.slice98 = (state.slice61 & state.slice171);
        state.slice98 = (state.slice155 ^ state.slice98);
        state.slice113 = (state.slice98 ^ state.slice113);
        state.slice98 = (state.slice61 & (~state.slice136));
        state.slice98 = (state.slice1 ^ state.slice98);
        state.slice68 = (state.slice61 & state.slice171);
        state.slice91 = (state.slice68 ^ state.slice91);
        state.slice91 = (state.slice23 & state.slice91);
        state.slice68 = (state.slice61 & (~state.slice186));
        state.slice68 = (state.slice15 | state.slice68);
        state.slice68 = (state.slice46 ^ state.slice68);
        state.slice46 = (state.slice61 & (~state.slice100));
        state.slice46 = (state.slice155 ^ state.slice46);
        state.slice13 = (state.slice61 & state.slice171);
        state.slice13 = (state.slice100 ^ state.slice13);
        state.slice13 = (state.slice31 | state.slice13);
        state.slice151 = (state.slice61 & (~state.slice151));
        state.slice151 = (state.slice130 ^ state.slice151);
        // slice159 is updated and then combined with slice86, slice24 and slice44 in the following
        // terms.
        state.slice159 = (state.slice151 ^ state.slice159);
        state.slice151 = (state.slice159 & state.slice86);
        state.slice151 = (state.slice151 & (~state.slice24));
        state.slice151 = (state.slice86 ^ state.slice151);
        state.slice6 = (state.slice151 ^ state.slice6);
        state.slice130 = (state.slice86 & (~state.slice159));
        state.slice130 = (state.slice130 & (~state.slice24));
        state.slice130 = (state.slice86 ^ state.slice130);
        state.slice137 = (state.slice159 & (~state.slice86));
        state.slice116 = (state.slice137 & (~state.slice24));
        state.slice116 = (state.slice137 ^ state.slice116);
        state.slice128 = (state.slice116 ^ state.slice128);
        state.slice116 = (state.slice24 | state.slice137);
        state.slice116 = (state.slice86 ^ state.slice116);
        state.slice137 = (state.slice24 | state.slice137);
        state.slice79 = (state.slice159 | state.slice86);
        state.slice79 = (state.slice79 ^ state.slice24);
        state.slice79 = (state.slice79 & state.slice44);
        state.slice106 = (state.slice159 & (~state.slice24));
        state.slice106 = (state.slice86 ^ state.slice106);
        state.slice152 = (state.slice44 | state.slice106);
        state.slice152 = (state.slice151 ^ state.slice152);
        state.slice151 = (state.slice106 & (~state.slice44));
        state.slice151 = (state.slice86 ^ state.slice151);
        state.slice79 = (state.slice106 ^ state.slice79);
        state.slice106 = (~state.slice159);
        state.slice80 = (state.slice159 ^ state.slice86);
        state.slice185 = (state.slice80 ^ state.slice185);
        state.slice59 = (state.slice44 | state.slice185);
        state.slice59 = (state.slice137 ^ state.slice59);
        state.slice185 = (state.slice185 & (~state.slice44));
        state.slice137 = (state.slice24 | state.slice80);
        state.slice137 = (state.slice159 ^ state.slice137);
        state.slice16 = (state.slice44 | state.slice137);
        state.slice16 = (state.slice86 ^ state.slice16);
        state.slice137 = (state.slice44 | state.slice137);
        state.slice137 = (state.slice116 ^ state.slice137);
        state.slice116 = (state.slice24 | state.slice80);
        state.slice116 = (state.slice86 ^ state.slice116);
        // The statement above contains the last read of slice86 in its incoming form; the field
        // now holds a derived term that the slice32 block combines later.
        state.slice86 = (state.slice116 & (~state.slice44));
        state.slice86 = (state.slice116 ^ state.slice86);
        state.slice116 = (state.slice80 ^ state.slice24);
        state.slice3 = (state.slice116 ^ state.slice3);
        state.slice116 = (state.slice80 & (~state.slice24));
        state.slice116 = (state.slice159 ^ state.slice116);
        state.slice185 = (state.slice116 ^ state.slice185);
        state.slice80 = (state.slice80 & state.slice44);
        state.slice80 = (state.slice66 ^ state.slice80);
        state.slice159 = (state.slice159 & (~state.slice44));
        state.slice159 = (state.slice130 ^ state.slice159);
        state.slice148 = (state.slice61 & (~state.slice148));
        state.slice148 = (state.slice172 ^ state.slice148);
        // slice2 is updated, and a long chain follows that combines it with slice135, slice24,
        // slice149, slice105, slice10, slice40 and slice34.
        state.slice2 = (state.slice148 ^ state.slice2);
        state.slice148 = (state.slice105 & state.slice2);
        state.slice148 = (state.slice57 ^ state.slice148);
        state.slice172 = (state.slice135 & state.slice2);
        state.slice101 = (state.slice2 | state.slice101);
        state.slice101 = (state.slice118 ^ state.slice101);
        state.slice130 = (state.slice2 & (~state.slice24));
        state.slice66 = (state.slice130 ^ state.slice135);
        state.slice116 = (state.slice135 & state.slice130);
        state.slice116 = (state.slice130 ^ state.slice116);
        state.slice116 = (state.slice116 & state.slice149);
        state.slice130 = (state.slice127 & (~state.slice2));
        state.slice130 = (state.slice139 ^ state.slice130);
        state.slice75 = (state.slice2 | state.slice71);
        state.slice75 = (state.slice10 & (~state.slice75));
        state.slice175 = (state.slice175 ^ state.slice2);
        state.slice104 = (state.slice175 ^ state.slice104);
        state.slice104 = (state.slice10 & (~state.slice104));
        state.slice104 = (state.slice148 ^ state.slice104);
        state.slice148 = (state.slice2 | state.slice127);
        state.slice148 = (state.slice127 ^ state.slice148);
        state.slice147 = (state.slice148 ^ state.slice147);
        state.slice147 = (state.slice10 & state.slice147);
        state.slice175 = (state.slice2 | state.slice24);
        state.slice169 = (state.slice135 & (~state.slice175));
        state.slice169 = (state.slice175 ^ state.slice169);
        state.slice169 = (state.slice149 | state.slice169);
        state.slice116 = (state.slice175 ^ state.slice116);
        state.slice120 = (state.slice135 & state.slice175);
        state.slice103 = (state.slice149 | state.slice175);
        state.slice25 = (state.slice135 & state.slice175);
        state.slice25 = (state.slice24 ^ state.slice25);
        state.slice169 = (state.slice25 ^ state.slice169);
        state.slice169 = (state.slice169 & (~state.slice40));
        state.slice175 = (state.slice175 & (~state.slice24));
        state.slice25 = (state.slice118 & (~state.slice2));
        state.slice25 = (state.slice57 ^ state.slice25);
        state.slice145 = (state.slice105 & (~state.slice25));
        state.slice77 = (state.slice105 & state.slice25);
        state.slice107 = (~state.slice2);
        state.slice188 = (state.slice2 | state.slice127);
        state.slice188 = (state.slice71 ^ state.slice188);
        state.slice188 = (state.slice105 & state.slice188);
        state.slice188 = (state.slice101 ^ state.slice188);
        state.slice101 = (state.slice2 | state.slice135);
        state.slice101 = (state.slice127 ^ state.slice101);
        state.slice170 = (state.slice105 & (~state.slice101));
        state.slice62 = (state.slice24 & (~state.slice2));
        state.slice189 = (state.slice135 & state.slice62);
        state.slice189 = (state.slice189 & (~state.slice149));
        state.slice190 = (state.slice149 | state.slice62);
        state.slice190 = (state.slice66 ^ state.slice190);
        state.slice66 = (state.slice135 & state.slice62);
        state.slice62 = (state.slice62 & state.slice149);
        state.slice191 = (state.slice139 & (~state.slice2));
        state.slice191 = (state.slice10 & (~state.slice191));
        // slice192 holds slice2 ^ slice24 and is reused in several later terms.
        state.slice192 = (state.slice2 ^ state.slice24);
        state.slice193 = (state.slice192 & (~state.slice149));
        state.slice194 = (state.slice135 & (~state.slice192));
        state.slice194 = (state.slice24 ^ state.slice194);
        state.slice62 = (state.slice194 ^ state.slice62);
        state.slice62 = (state.slice40 | state.slice62);
        state.slice62 = (state.slice116 ^ state.slice62);
        state.slice66 = (state.slice192 ^ state.slice66);
        state.slice193 = (state.slice66 ^ state.slice193);
        state.slice193 = (state.slice193 & (~state.slice40));
        state.slice66 = (state.slice127 & (~state.slice2));
        state.slice66 = (state.slice57 ^ state.slice66);
        state.slice66 = (state.slice105 & state.slice66);
        state.slice66 = (state.slice25 ^ state.slice66);
        state.slice75 = (state.slice66 ^ state.slice75);
        state.slice75 = (state.slice34 | state.slice75);
        state.slice57 = (state.slice57 & (~state.slice2));
        state.slice77 = (state.slice57 ^ state.slice77);
        state.slice71 = (state.slice2 | state.slice71);
        state.slice71 = (state.slice135 ^ state.slice71);
        state.slice66 = (state.slice71 | state.slice105);
        state.slice66 = (state.slice25 ^ state.slice66);
        state.slice191 = (state.slice66 ^ state.slice191);
        state.slice75 = (state.slice191 ^ state.slice75);
        // slice45 absorbs the slice75 chain by XOR.
        state.slice45 = (state.slice75 ^ state.slice45);
        state.slice145 = (state.slice71 ^ state.slice145);
        state.slice127 = (state.slice127 & (~state.slice2));
        state.slice127 = (state.slice135 ^ state.slice127);
        state.slice170 = (state.slice127 ^ state.slice170);
        state.slice127 = (state.slice127 & (~state.slice105));
        state.slice127 = (state.slice101 ^ state.slice127);
        state.slice147 = (state.slice127 ^ state.slice147);
        state.slice147 = (state.slice34 | state.slice147);
        // slice127's earlier value was consumed, so it now holds slice2 & slice24 and feeds the
        // following derived terms.
        state.slice127 = (state.slice2 & state.slice24);
        state.slice101 = (state.slice149 | state.slice127);
        state.slice101 = (state.slice19 ^ state.slice101);
        state.slice101 = (state.slice40 | state.slice101);
        state.slice120 = (state.slice127 ^ state.slice120);
        state.slice19 = (state.slice135 & state.slice127);
        state.slice71 = (state.slice40 | state.slice19);
        state.slice101 = (state.slice19 ^ state.slice101);
        state.slice19 = (state.slice135 & (~state.slice127));
        state.slice19 = (state.slice2 ^ state.slice19);
        state.slice19 = (state.slice19 & (~state.slice149));
        state.slice19 = (state.slice120 ^ state.slice19);
        state.slice120 = (state.slice135 & (~state.slice127));
        state.slice120 = (state.slice149 | state.slice120);
        state.slice120 = (state.slice192 ^ state.slice120);
        state.slice71 = (state.slice120 ^ state.slice71);
        state.slice172 = (state.slice127 ^ state.slice172);
        state.slice120 = (state.slice135 & (~state.slice127));
        state.slice120 = (state.slice24 ^ state.slice120);
        state.slice189 = (state.slice120 ^ state.slice189);
        state.slice189 = (state.slice189 & (~state.slice40));
        state.slice189 = (state.slice190 ^ state.slice189);
        state.slice127 = (state.slice24 & (~state.slice127));
        state.slice127 = (state.slice135 & (~state.slice127));
        state.slice127 = (state.slice175 ^ state.slice127);
        state.slice127 = (state.slice149 & (~state.slice127));
        state.slice175 = (state.slice135 & state.slice2);
        state.slice175 = (state.slice2 ^ state.slice175);
        state.slice175 = (state.slice175 & (~state.slice149));
        state.slice175 = (state.slice172 ^ state.slice175);
        state.slice172 = (state.slice135 & (~state.slice2));
        state.slice172 = (state.slice135 ^ state.slice172);
        // slice24 is reused here, after its last read in its updated form on the statement above.
        state.slice24 = (state.slice172 & (~state.slice105));
        state.slice24 = (state.slice148 ^ state.slice24);
        state.slice24 = (state.slice10 & (~state.slice24));
        state.slice24 = (state.slice188 ^ state.slice24);
        state.slice147 = (state.slice24 ^ state.slice147);
        // slice39 is still the incoming word here; it is overwritten in the slice61 chain below,
        // after its last incoming read.
        state.slice147 = (state.slice147 ^ state.slice39);
        state.slice172 = (state.slice105 & state.slice172);
        state.slice172 = (state.slice130 ^ state.slice172);
        state.slice172 = (state.slice10 & state.slice172);
        state.slice172 = (state.slice170 ^ state.slice172);
        state.slice172 = (state.slice172 & (~state.slice34));
        state.slice172 = (state.slice104 ^ state.slice172);
        // slice56 is XORed with slice172 and then inverted, so each lane ends as the complement of
        // that XOR.
        state.slice56 = (state.slice172 ^ state.slice56);
        state.slice56 = (~state.slice56);
        state.slice118 = (state.slice118 & (~state.slice2));
        state.slice118 = (state.slice26 ^ state.slice118);
        state.slice154 = (state.slice118 ^ state.slice154);
        state.slice154 = (state.slice10 & (~state.slice154));
        state.slice154 = (state.slice145 ^ state.slice154);
        state.slice145 = (state.slice135 & state.slice2);
        state.slice145 = (state.slice192 ^ state.slice145);
        state.slice127 = (state.slice145 ^ state.slice127);
        state.slice169 = (state.slice127 ^ state.slice169);
        state.slice103 = (state.slice145 ^ state.slice103);
        state.slice103 = (state.slice103 & (~state.slice40));
        state.slice103 = (state.slice175 ^ state.slice103);
        state.slice149 = (state.slice145 & (~state.slice149));
        state.slice149 = (state.slice194 ^ state.slice149);
        state.slice149 = (state.slice40 | state.slice149);
        state.slice149 = (state.slice19 ^ state.slice149);
        // slice2 is reused for the final chain, which is XORed into slice134; every read of
        // slice134 in the slice9 block precedes this update.
        state.slice2 = (state.slice139 ^ state.slice2);
        state.slice2 = (state.slice105 & (~state.slice2));
        state.slice2 = (state.slice57 ^ state.slice2);
        state.slice2 = (state.slice10 & state.slice2);
        state.slice2 = (state.slice77 ^ state.slice2);
        state.slice2 = (state.slice34 | state.slice2);
        state.slice2 = (state.slice154 ^ state.slice2);
        state.slice134 = (state.slice2 ^ state.slice134);
        // slice136 is read in its incoming form before this overwrite, and later reads see slice61
        // & ~slice136.
        state.slice136 = (state.slice61 & (~state.slice136));
        state.slice81 = (state.slice61 & (~state.slice81));
        state.slice81 = (state.slice7 ^ state.slice81);
        state.slice81 = (state.slice31 | state.slice81);
        state.slice81 = (state.slice98 ^ state.slice81);
        state.slice81 = (state.slice23 & (~state.slice81));
        state.slice98 = (state.slice61 & (~state.slice7));
        state.slice2 = (state.slice98 & (~state.slice15));
        state.slice2 = (state.slice61 ^ state.slice2);
        state.slice13 = (state.slice2 ^ state.slice13);
        state.slice13 = (state.slice23 & (~state.slice13));
        state.slice98 = (state.slice15 | state.slice98);
        state.slice1 = (state.slice61 & state.slice1);
        state.slice1 = (state.slice39 ^ state.slice1);
        state.slice1 = (state.slice1 & state.slice15);
        state.slice39 = (state.slice61 & (~state.slice155));
        state.slice39 = (state.slice7 ^ state.slice39);
        state.slice39 = (state.slice15 | state.slice39);
        state.slice39 = (state.slice94 ^ state.slice39);
        state.slice39 = (state.slice31 | state.slice39);
        state.slice39 = (state.slice68 ^ state.slice39);
        state.slice81 = (state.slice39 ^ state.slice81);
        // slice50 is updated and its complement stored in slice81, whose earlier value was
        // consumed by the statement above.
        state.slice50 = (state.slice81 ^ state.slice50);
        state.slice81 = (~state.slice50);
        state.slice155 = (state.slice155 ^ state.slice61);
        state.slice98 = (state.slice155 ^ state.slice98);
        state.slice110 = (state.slice61 & (~state.slice110));
        state.slice110 = (state.slice78 ^ state.slice110);
        // slice22 is updated, and the terms that follow update slice55, slice29, slice112 and
        // slice51.
        state.slice22 = (state.slice110 ^ state.slice22);
        state.slice187 = (state.slice22 & (~state.slice187));
        state.slice187 = (state.slice142 ^ state.slice187);
        state.slice90 = (state.slice22 & (~state.slice90));
        state.slice90 = (state.slice92 ^ state.slice90);
        state.slice90 = (state.slice30 & state.slice90);
        state.slice48 = (state.slice22 & state.slice48);
        state.slice48 = (state.slice126 ^ state.slice48);
        state.slice90 = (state.slice48 ^ state.slice90);
        state.slice55 = (state.slice90 ^ state.slice55);
        state.slice55 = (~state.slice55);
        state.slice125 = (state.slice22 & state.slice125);
        state.slice125 = (state.slice119 ^ state.slice125);
        state.slice85 = (state.slice22 & state.slice85);
        state.slice85 = (state.slice43 ^ state.slice85);
        state.slice85 = (state.slice30 & (~state.slice85));
        state.slice85 = (state.slice187 ^ state.slice85);
        state.slice29 = (state.slice85 ^ state.slice29);
        state.slice163 = (state.slice22 & (~state.slice163));
        state.slice163 = (state.slice180 ^ state.slice163);
        state.slice74 = (state.slice22 & (~state.slice74));
        state.slice74 = (state.slice60 ^ state.slice74);
        state.slice74 = (state.slice74 & state.slice30);
        state.slice74 = (state.slice163 ^ state.slice74);
        // slice112 is updated only after all of its reads in the slice9 block above.
        state.slice112 = (state.slice74 ^ state.slice112);
        state.slice138 = (state.slice22 & state.slice138);
        state.slice138 = (state.slice131 ^ state.slice138);
        state.slice138 = (state.slice30 & (~state.slice138));
        state.slice138 = (state.slice125 ^ state.slice138);
        state.slice51 = (state.slice138 ^ state.slice51);
        state.slice51 = (~state.slice51);
        state.slice102 = (state.slice61 & state.slice102);
        state.slice102 = (state.slice27 ^ state.slice102);
        // slice4 is updated, and the terms that follow update slice7, slice161, slice47 and
        // slice21.
        state.slice4 = (state.slice102 ^ state.slice4);
        state.slice156 = (state.slice4 & (~state.slice156));
        state.slice156 = (state.slice72 ^ state.slice156);
        state.slice17 = (state.slice4 & state.slice17);
        state.slice17 = (state.slice42 ^ state.slice17);
        state.slice17 = (state.slice50 | state.slice17);
        state.slice114 = (state.slice4 & (~state.slice114));
        state.slice114 = (state.slice146 ^ state.slice114);
        state.slice114 = (state.slice114 & (~state.slice50));
        state.slice144 = (state.slice4 & (~state.slice144));
        state.slice144 = (state.slice177 ^ state.slice144);
        state.slice17 = (state.slice144 ^ state.slice17);
        state.slice7 = (state.slice17 ^ state.slice7);
        state.slice7 = (~state.slice7);
        state.slice99 = (state.slice4 & (~state.slice99));
        state.slice99 = (state.slice33 ^ state.slice99);
        state.slice141 = (state.slice4 & state.slice141);
        state.slice141 = (state.slice165 ^ state.slice141);
        state.slice141 = (state.slice50 | state.slice141);
        state.slice141 = (state.slice156 ^ state.slice141);
        state.slice161 = (state.slice141 ^ state.slice161);
        state.slice161 = (~state.slice161);
        state.slice181 = (state.slice4 & (~state.slice181));
        state.slice181 = (state.slice0 ^ state.slice181);
        state.slice114 = (state.slice181 ^ state.slice114);
        state.slice47 = (state.slice114 ^ state.slice47);
        state.slice183 = (state.slice4 & state.slice183);
        state.slice183 = (state.slice166 ^ state.slice183);
        state.slice183 = (state.slice50 | state.slice183);
        state.slice183 = (state.slice99 ^ state.slice183);
        state.slice21 = (state.slice183 ^ state.slice21);
        // (slice61 & ~slice100) ^ slice100 equals slice61 | slice100. Example: slice61 = 1100 and
        // slice100 = 1010 give 0100 ^ 1010 = 1110.
        state.slice183 = (state.slice61 & (~state.slice100));
        state.slice183 = (state.slice100 ^ state.slice183);
        state.slice176 = (state.slice183 ^ state.slice176);
        state.slice176 = (state.slice176 & (~state.slice31));
        state.slice176 = (state.slice73 ^ state.slice176);
        state.slice176 = (state.slice23 & (~state.slice176));
        state.slice1 = (state.slice183 ^ state.slice1);
        state.slice1 = (state.slice31 | state.slice1);
        state.slice1 = (state.slice113 ^ state.slice1);
        state.slice176 = (state.slice1 ^ state.slice176);
        // slice54 is updated, then combined with slice44, slice30, slice58, slice179, slice164 and
        // slice49 in the following terms.
        state.slice54 = (state.slice176 ^ state.slice54);
        state.slice176 = (state.slice44 ^ state.slice54);
        state.slice1 = (state.slice54 | state.slice18);
        state.slice1 = (state.slice58 ^ state.slice1);
        state.slice1 = (state.slice179 | state.slice1);
        state.slice113 = (state.slice54 | state.slice30);
        state.slice113 = (state.slice58 ^ state.slice113);
        state.slice38 = (state.slice113 ^ state.slice38);
        state.slice113 = (state.slice76 & (~state.slice54));
        state.slice173 = (state.slice113 ^ state.slice173);
        state.slice173 = (state.slice164 | state.slice173);
        state.slice73 = (state.slice54 | state.slice76);
        state.slice73 = (state.slice30 ^ state.slice73);
        state.slice100 = (state.slice58 & (~state.slice54));
        state.slice18 = (state.slice54 | state.slice18);
        state.slice18 = (state.slice44 ^ state.slice18);
        state.slice99 = (state.slice179 | state.slice18);
        state.slice157 = (state.slice18 ^ state.slice157);
        state.slice157 = (state.slice164 | state.slice157);
        state.slice50 = (state.slice153 & (~state.slice54));
        state.slice50 = (state.slice50 & (~state.slice179));
        state.slice50 = (state.slice164 | state.slice50);
        state.slice166 = (state.slice54 | state.slice30);
        state.slice166 = (state.slice96 ^ state.slice166);
        state.slice96 = (state.slice76 & (~state.slice54));
        state.slice96 = (state.slice76 ^ state.slice96);
        state.slice96 = (state.slice179 | state.slice96);
        state.slice114 = (state.slice30 & (~state.slice54));
        state.slice96 = (state.slice114 ^ state.slice96);
        state.slice114 = (state.slice54 | state.slice30);
        state.slice114 = (state.slice30 ^ state.slice114);
        state.slice114 = (state.slice114 & (~state.slice179));
        state.slice114 = (state.slice100 ^ state.slice114);
        state.slice100 = (state.slice109 & (~state.slice54));
        state.slice100 = (state.slice109 ^ state.slice100);
        state.slice181 = (state.slice179 | state.slice100);
        state.slice181 = (state.slice176 ^ state.slice181);
        state.slice176 = (state.slice44 & (~state.slice54));
        state.slice176 = (state.slice30 ^ state.slice176);
        state.slice1 = (state.slice176 ^ state.slice1);
        state.slice50 = (state.slice1 ^ state.slice50);
        state.slice176 = (state.slice179 & state.slice176);
        state.slice176 = (state.slice113 ^ state.slice176);
        state.slice157 = (state.slice176 ^ state.slice157);
        state.slice157 = (state.slice157 & (~state.slice49));
        // Last read of the incoming slice44; the field then carries derived terms and finally the
        // complement of slice54.
        state.slice44 = (state.slice54 | state.slice44);
        state.slice44 = (state.slice76 ^ state.slice44);
        state.slice99 = (state.slice44 ^ state.slice99);
        state.slice44 = (state.slice54 | state.slice76);
        state.slice44 = (state.slice44 & (~state.slice179));
        state.slice44 = (state.slice18 ^ state.slice44);
        state.slice44 = (state.slice164 | state.slice44);
        state.slice44 = (state.slice114 ^ state.slice44);
        state.slice157 = (state.slice44 ^ state.slice157);
        // slice61 still holds its updated value from the slice61 XOR; it is reused further below.
        state.slice157 = (state.slice157 ^ state.slice61);
        state.slice157 = (~state.slice157);
        state.slice44 = (~state.slice54);
        state.slice114 = (state.slice76 & (~state.slice54));
        state.slice114 = (state.slice153 ^ state.slice114);
        state.slice153 = (state.slice179 | state.slice114);
        state.slice153 = (state.slice100 ^ state.slice153);
        state.slice153 = (state.slice153 & (~state.slice164));
        state.slice153 = (state.slice38 ^ state.slice153);
        state.slice114 = (state.slice114 & (~state.slice179));
        state.slice114 = (state.slice166 ^ state.slice114);
        state.slice114 = (state.slice114 & (~state.slice164));
        state.slice114 = (state.slice181 ^ state.slice114);
        state.slice181 = (state.slice109 & (~state.slice54));
        state.slice181 = (state.slice58 ^ state.slice181);
        state.slice162 = (state.slice181 ^ state.slice162);
        state.slice162 = (state.slice164 | state.slice162);
        state.slice162 = (state.slice96 ^ state.slice162);
        state.slice162 = (state.slice49 | state.slice162);
        state.slice162 = (state.slice153 ^ state.slice162);
        // slice9 is updated a second time.
        state.slice9 = (state.slice162 ^ state.slice9);
        state.slice179 = (state.slice181 & (~state.slice179));
        state.slice179 = (state.slice73 ^ state.slice179);
        state.slice173 = (state.slice179 ^ state.slice173);
        state.slice173 = (state.slice173 & (~state.slice49));
        state.slice173 = (state.slice114 ^ state.slice173);
        // Second update of slice121.
        state.slice121 = (state.slice173 ^ state.slice121);
        state.slice76 = (state.slice54 | state.slice76);
        state.slice76 = (state.slice109 ^ state.slice76);
        state.slice123 = (state.slice76 ^ state.slice123);
        state.slice123 = (state.slice123 & (~state.slice164));
        state.slice123 = (state.slice99 ^ state.slice123);
        state.slice123 = (state.slice49 | state.slice123);
        state.slice123 = (state.slice50 ^ state.slice123);
        // slice129 absorbs a second term by XOR and is then inverted.
        state.slice129 = (state.slice123 ^ state.slice129);
        state.slice129 = (~state.slice129);
        state.slice183 = (state.slice15 | state.slice183);
        state.slice183 = (state.slice183 & (~state.slice31));
        state.slice183 = (state.slice98 ^ state.slice183);
        state.slice13 = (state.slice183 ^ state.slice13);
        // slice32 is updated, and the terms that follow update slice37, slice89, slice83,
        // slice137, slice41, slice67, slice84 and slice101.
        state.slice32 = (state.slice13 ^ state.slice32);
        state.slice193 = (state.slice32 | state.slice193);
        state.slice193 = (state.slice149 ^ state.slice193);
        state.slice37 = (state.slice193 ^ state.slice37);
        state.slice137 = (state.slice32 & (~state.slice137));
        state.slice137 = (state.slice6 ^ state.slice137);
        state.slice137 = (state.slice164 & (~state.slice137));
        state.slice152 = (state.slice32 & state.slice152);
        state.slice152 = (state.slice79 ^ state.slice152);
        state.slice152 = (state.slice152 & (~state.slice164));
        state.slice159 = (state.slice32 & state.slice159);
        state.slice159 = (state.slice164 | state.slice159);
        state.slice103 = (state.slice103 | state.slice32);
        state.slice103 = (state.slice169 ^ state.slice103);
        state.slice89 = (state.slice103 ^ state.slice89);
        state.slice86 = (state.slice32 & (~state.slice86));
        state.slice86 = (state.slice3 ^ state.slice86);
        state.slice152 = (state.slice86 ^ state.slice152);
        state.slice83 = (state.slice152 ^ state.slice83);
        state.slice83 = (~state.slice83);
        state.slice137 = (state.slice86 ^ state.slice137);
        state.slice137 = (state.slice137 ^ state.slice31);
        state.slice137 = (~state.slice137);
        state.slice59 = (state.slice32 & state.slice59);
        state.slice59 = (state.slice185 ^ state.slice59);
        state.slice159 = (state.slice59 ^ state.slice159);
        state.slice41 = (state.slice159 ^ state.slice41);
        state.slice62 = (state.slice62 & (~state.slice32));
        state.slice62 = (state.slice189 ^ state.slice62);
        state.slice67 = (state.slice62 ^ state.slice67);
        state.slice16 = (state.slice32 & (~state.slice16));
        state.slice16 = (state.slice128 ^ state.slice16);
        // slice164 here still holds its update from the slice88 XOR and acts as a mask before
        // being replaced.
        state.slice164 = (state.slice16 & (~state.slice164));
        state.slice151 = (state.slice32 & (~state.slice151));
        state.slice151 = (state.slice80 ^ state.slice151);
        state.slice164 = (state.slice151 ^ state.slice164);
        state.slice84 = (state.slice164 ^ state.slice84);
        state.slice101 = (state.slice101 & (~state.slice32));
        state.slice101 = (state.slice71 ^ state.slice101);
        // slice15 is read here in its incoming form; it is reused after the slice140 update.
        state.slice101 = (state.slice101 ^ state.slice15);
        state.slice101 = (~state.slice101);
        state.slice171 = (state.slice61 & state.slice171);
        state.slice171 = (state.slice186 ^ state.slice171);
        state.slice186 = (state.slice171 & (~state.slice15));
        state.slice186 = (state.slice136 ^ state.slice186);
        // The slice137 term above is the last read of slice31 in its incoming form.
        state.slice31 = (state.slice186 & (~state.slice31));
        state.slice171 = (state.slice15 | state.slice171);
        state.slice171 = (state.slice46 ^ state.slice171);
        state.slice31 = (state.slice171 ^ state.slice31);
        state.slice91 = (state.slice31 ^ state.slice91);
        // slice140 is updated, and slice91 is reused at once for slice108 & ~slice140.
        state.slice140 = (state.slice91 ^ state.slice140);
        state.slice91 = (state.slice108 & (~state.slice140));
        state.slice95 = (state.slice95 & (~state.slice140));
        state.slice95 = (state.slice20 ^ state.slice95);
        state.slice95 = (state.slice95 & state.slice122);
        state.slice31 = (state.slice93 & state.slice140);
        state.slice171 = (state.slice31 & (~state.slice122));
        state.slice171 = (state.slice108 & state.slice171);
        state.slice171 = (state.slice132 & (~state.slice171));
        state.slice46 = (state.slice28 & (~state.slice140));
        state.slice46 = (state.slice20 ^ state.slice46);
        // slice15 holds slice122 | slice140, then widens with OR slice108 after slice186 has read
        // the narrower value.
        state.slice15 = (state.slice122 | state.slice140);
        state.slice186 = (state.slice15 & (~state.slice108));
        state.slice15 = (state.slice15 | state.slice108);
        state.slice136 = (state.slice20 & (~state.slice140));
        state.slice136 = (state.slice69 ^ state.slice136);
        state.slice136 = (state.slice122 & (~state.slice136));
        state.slice61 = (state.slice12 & (~state.slice140));
        state.slice61 = (state.slice20 ^ state.slice61);
        state.slice61 = (state.slice122 | state.slice61);
        state.slice61 = (state.slice158 ^ state.slice61);
        state.slice61 = (state.slice4 & (~state.slice61));
        state.slice71 = (state.slice140 | state.slice20);
        state.slice71 = (state.slice158 ^ state.slice71);
        state.slice164 = (state.slice71 & (~state.slice122));
        state.slice164 = (state.slice46 ^ state.slice164);
        state.slice95 = (state.slice71 ^ state.slice95);
        state.slice61 = (state.slice95 ^ state.slice61);
        state.slice95 = (state.slice93 & (~state.slice140));
        state.slice71 = (state.slice95 & (~state.slice122));
        state.slice71 = (state.slice31 ^ state.slice71);
        state.slice91 = (state.slice71 ^ state.slice91);
        state.slice71 = (state.slice108 & state.slice95);
        state.slice46 = (state.slice95 & (~state.slice122));
        state.slice184 = (state.slice46 ^ state.slice184);
        state.slice184 = (state.slice132 & state.slice184);
        state.slice184 = (state.slice186 ^ state.slice184);
        state.slice184 = (state.slice184 & (~state.slice64));
        state.slice95 = (state.slice95 ^ state.slice122);
        state.slice95 = (state.slice95 ^ state.slice108);
        state.slice186 = (state.slice140 | state.slice158);
        state.slice186 = (state.slice20 ^ state.slice186);
        state.slice46 = (state.slice140 | state.slice20);
        state.slice46 = (state.slice36 ^ state.slice46);
        state.slice46 = (state.slice46 & (~state.slice122));
        state.slice151 = (state.slice140 | state.slice12);
        state.slice151 = (state.slice20 ^ state.slice151);
        state.slice151 = (state.slice122 & (~state.slice151));
        state.slice151 = (state.slice158 ^ state.slice151);
        state.slice151 = (state.slice4 & state.slice151);
        state.slice80 = (state.slice140 & (~state.slice122));
        state.slice80 = (state.slice31 ^ state.slice80);
        state.slice36 = (state.slice36 & (~state.slice140));
        state.slice36 = (state.slice122 | state.slice36);
        state.slice36 = (state.slice186 ^ state.slice36);
        state.slice151 = (state.slice36 ^ state.slice151);
        state.slice158 = (state.slice140 | state.slice158);
        state.slice158 = (state.slice12 ^ state.slice158);
        state.slice46 = (state.slice158 ^ state.slice46);
        state.slice46 = (state.slice4 & state.slice46);
        state.slice46 = (state.slice164 ^ state.slice46);
        // Example with slice46 = 1100, slice124 = 1010 and slice61 = 0000: slice164 = 1000 and the
        // new slice46 = 1110.
        state.slice164 = (state.slice46 & state.slice124);
        state.slice164 = (state.slice61 ^ state.slice164);
        state.slice11 = (state.slice164 ^ state.slice11);
        state.slice46 = (state.slice124 | state.slice46);
        state.slice46 = (state.slice61 ^ state.slice46);
        state.slice97 = (state.slice46 ^ state.slice97);
        state.slice136 = (state.slice158 ^ state.slice136);
        state.slice136 = (state.slice4 & (~state.slice136));
        state.slice158 = (state.slice122 | state.slice140);
        // slice46 ends holding the complement of the updated slice140.
        state.slice46 = (~state.slice140);
    }
}
