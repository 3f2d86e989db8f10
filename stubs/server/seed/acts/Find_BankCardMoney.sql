-- The balance of account cardid; 0: the company's cash account (the first of type 0).
select money + 0 as data from Db_Card where comid = :companyid
    and id = case when :cardid = '0' then (select min(id) from Db_Card where comid = :companyid and type = '0') else :cardid end
