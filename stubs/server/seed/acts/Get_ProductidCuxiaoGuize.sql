-- 促销试用品规则's form: the limits of gifts of kind type for category, series or attribute leiid ("0" where none is set).
select json_object('isable', ifnull(max(isable), ''), 'jineshangxian', ifnull(max(jineshangxian), '0'), 'shuliangshangxian',
    ifnull(max(shuliangshangxian), '0'), 'xiaoshoucishu', ifnull(max(xiaoshoucishu), '0')) as data
from Cuxiao_Guize where comid = :comid and leitype = :leitype and leiid = :leiid and type = :type
