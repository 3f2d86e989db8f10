-- 全部客户's count: the company's shown customers
select json_object('customcount', '' || count(*)) as data from Db_KeHu where comid = :comid and ifnull(ishide, '0') <> '1'
