-- 订单产品 → 公司促销规则设置 (Activity_Product_CuxiaoGuiZe): product productid's own 促销试用品规则 of kind type (Cuxiao_Guize, leitype 4), the
-- limits ticked (isable) with their amount and count, which Get_CuxiaoGuizeByProductid then reads with its category's.
insert or replace into Cuxiao_Guize (comid, leitype, leiid, type, isable, jineshangxian, shuliangshangxian, xiaoshoucishu)
    values (:comid, '4', :productid, :type, :isable, :jineshangxian, :shuliangshangxian,
        ifnull((select xiaoshoucishu from Cuxiao_Guize where comid = :comid and leitype = '4' and leiid = :productid and type = :type), '0'))
