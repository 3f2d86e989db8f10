-- 账单: the company's monthly fees, newest first, page maxid (from 1) of fcount
select ifnull(json_group_array(json_object('fmonth', fmonth, 'allmoney', allmoney)), '[]') as data from
    (select * from CompanyFee where comid = :comid order by fmonth desc limit cast(:fcount as integer) offset (:maxid - 1) * :fcount)
