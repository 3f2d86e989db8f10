package com.pelreren.pelreren.entity.eone;

import java.util.List;

/**
 * Reply of Baidu OCR general_basic: the number of lines and the lines read.
 */
public class E_Ocr {

    private int words_result_num;
    private List<Wordresult> words_result;

    public int getWords_result_num() {
        return words_result_num;
    }

    public List<Wordresult> getWords_result() {
        return words_result;
    }
}
