/*
 * Sets up TriplePanaBid for single panas by assigning its table, layout, view ids, title and
 * section in an instance initializer. The initializer runs during construction, after
 * TriplePanaBid's constructor and therefore before Android calls onCreate.
 */
package com.example.matkaking;

/**
 * Single pana game: TriplePanaBid's screen and rules with the 12 single panas (three different
 * digits) of each ank, sent as section "c".
 */
public class SinglePanaBid extends TriplePanaBid {
    {
        // Ten blocks of twelve, where block k holds the panas whose digit sum ends in k. For
        // example, block 3 spans indexes 36 to 47 and ends with 689, since 6+8+9=23.
        panaNumbers=new String[]{
                "127","136","145","190","235","280","370","389","460","479","569","578",
                "128","137","146","236","245","290","380","470","489","560","579","678",
                "129","138","147","156","237","246","345","390","480","570","589","679",
                "120","139","148","157","238","247","256","346","490","580","670","689",
                "130","149","158","167","239","248","257","347","356","590","680","789",
                "140","159","168","230","249","258","267","348","357","456","690","780",
                "123","150","169","178","240","259","268","349","358","367","457","790",
                "124","160","179","250","269","278","340","359","368","458","467","890",
                "125","134","170","189","260","279","350","369","378","459","468","567",
                "126","135","180","234","270","289","360","379","450","469","478","568"};
        layoutId=R.layout.activity_single_pana_bid;
        // Twelve ids each, matching the twelve panas of one block.
        numberIds=new int[]{R.id.tv_num_0,R.id.tv_num_1,R.id.tv_num_2,R.id.tv_num_3,R.id.tv_num_4,R.id.tv_num_5,
                R.id.tv_num_6,R.id.tv_num_7,R.id.tv_num_8,R.id.tv_num_9,R.id.tv_num_10,R.id.tv_num_11};
        pointIds=new int[]{R.id.edt0,R.id.edt1,R.id.edt2,R.id.edt3,R.id.edt4,R.id.edt5,
                R.id.edt6,R.id.edt7,R.id.edt8,R.id.edt9,R.id.edt10,R.id.edt11};
        gameTitle="Single Pana Game";
        section="c";
    }
}
