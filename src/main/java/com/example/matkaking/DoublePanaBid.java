/*
 * Sets up TriplePanaBid for double panas by assigning its table, layout, view ids, title and
 * section in an instance initializer. The initializer runs during construction, right after
 * TriplePanaBid's constructor, so the values are in place before Android calls onCreate.
 */
package com.example.matkaking;

/**
 * Double pana game: TriplePanaBid's screen and rules with the 9 double panas (exactly two equal
 * digits) of each ank, sent as section "d".
 */
public class DoublePanaBid extends TriplePanaBid {
    {
        // Ten blocks of nine, where block k holds the panas whose digit sum ends in k. For
        // example, index 45 starts block 5 with 113, since 1+1+3=5.
        panaNumbers=new String[]{
                "118","226","244","299","334","488","550","668","677",
                "119","155","100","227","335","344","399","588","669",
                "110","228","255","200","336","499","660","688","778",
                "166","229","337","355","300","445","599","779","788",
                "112","220","266","338","446","455","400","699","770",
                "113","122","177","339","366","447","500","799","889",
                "114","277","330","448","466","556","600","880","899",
                "115","133","188","223","377","449","557","566","700",
                "116","224","233","288","440","477","558","800","990",
                "117","144","199","225","388","559","577","667","900"};
        layoutId=R.layout.activity_double_pana_bid;
        // Nine ids each, matching the nine panas of one block.
        numberIds=new int[]{R.id.tv_num_0,R.id.tv_num_1,R.id.tv_num_2,R.id.tv_num_3,R.id.tv_num_4,
                R.id.tv_num_5,R.id.tv_num_6,R.id.tv_num_7,R.id.tv_num_8};
        pointIds=new int[]{R.id.edt0,R.id.edt1,R.id.edt2,R.id.edt3,R.id.edt4,
                R.id.edt5,R.id.edt6,R.id.edt7,R.id.edt8};
        gameTitle="Double Pana Game";
        section="d";
    }
}
