-- 促销试用品规则: sets the limits of gifts of kind type for category, series or attribute leiid.
insert or replace into Cuxiao_Guize (comid, leitype, leiid, type, isable, jineshangxian, shuliangshangxian, xiaoshoucishu)
values (:comid, :leitype, :leiid, :type, :isable, :jineshangxian, :shuliangshangxian, :xiaoshoucishu)
